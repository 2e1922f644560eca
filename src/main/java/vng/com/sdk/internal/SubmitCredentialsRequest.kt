package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * What the secure-account screen submits: the signed-in user, the game, the password typed and
 * whether to remember the account. [key], [value], [type] and [data] give the four values in the
 * order [ConfigRequest] takes them.
 */
data class SubmitCredentialsRequest(
    val userInfo: UserInfo,
    val gameInfo: GameInfo,
    val password: String,
    val remember: Boolean
) : ApiRequest<ConfigRequest> {

    fun key(): UserInfo = userInfo

    fun value(): GameInfo = gameInfo

    fun type(): String = password

    fun data(): Boolean = remember
}
