package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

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
     * The game id as [GameIdParams] sends it, then the user's session and the credentials when
     * there are any; absent values are left out.
     */
    override fun createParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        GameIdParams(gameInfo).getParams().forEach { (key, value) -> if (value != null) params[key] = value }
        userInfo?.userId?.let { params["userId"] = it }
        userInfo?.sessionId?.let { params["sessionId"] = it }
        password?.let { params["password"] = it }
        params["remember"] = remember
        return params
    }
}
