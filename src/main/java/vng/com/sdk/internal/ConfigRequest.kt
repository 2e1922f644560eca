package vng.com.sdk.internal

import app.guard.NativeCrypto
import app.guard.rhla
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.extensions.encodePassword

/**
 * A request to the game's configuration on the server. With a user and a password it submits the
 * secure-account credentials ([ConfigRepository.submit]); with the game alone it asks for the
 * latency configuration, which is fetched by the game id ([GameIdParams]).
 */
class ConfigRequest(
    val userInfo: UserInfo?,
    val gameInfo: GameInfo,
    val password: String?,
    val remember: Boolean
) : BaseRequestWithHeaders<HashMap<String, Any>>(), ApiRequest<GameIdParams> {

    constructor(gameInfo: GameInfo) : this(null, gameInfo, null, false)

    /**
     * The game id as [GameIdParams] sends it, then the user's session and the password (encoded
     * as the other account requests send it) when there are any; absent values are left out.
     * [remember] stays on the device: the screen keeps the choice with the result.
     */
    override fun createParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        GameIdParams(gameInfo).getParams().forEach { (key, value) -> if (value != null) params[key] = value }
        userInfo?.userId?.let { params[NativeCrypto.htr(5879)] = it }
        userInfo?.sessionId?.let { params[NativeCrypto.htr(5878)] = it }
        password?.let { params[rhla.htr(10100)] = it.encodePassword() }
        return params
    }
}
