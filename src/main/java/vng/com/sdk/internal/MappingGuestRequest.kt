package vng.com.sdk.internal

import app.guard.NativeCrypto
import app.guard.rhla
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.helper.extensions.encodePassword

/**
 * Maps the signed-in guest [userInfo] to [account] and [password]; built by the mapping use case
 * once the form's fields have passed their checks.
 */
class MappingGuestRequest(
    val account: String,
    val password: String,
    gameInfo: GameInfo,
    val userInfo: UserInfo,
    val gameConfig: SdkSettings
) : BaseGameRequest(gameInfo) {

    /**
     * The guest's game, id and session under the keys UserInfoRequest sends them with, and the
     * account and its password as the email and recover-guest requests send them.
     */
    override fun buildParams(): HashMap<String, Any?> = hashMapOf(
        NativeCrypto.htr(5880) to gameInfo.gameId,
        NativeCrypto.htr(5879) to userInfo.userId,
        NativeCrypto.htr(5878) to userInfo.sessionId,
        rhla.htr(4331) to account,
        rhla.htr(10100) to password.encodePassword()
    )
}
