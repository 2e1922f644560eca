package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * What a caller hands to the session login use case: the game and the user already signed in.
 */
data class SessionLoginParam(val gameInfo: GameInfo, val userInfo: UserInfo) : ApiRequest<UserGameSession>
