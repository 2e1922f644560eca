package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * What the login screen hands to the popup-login use case: the last user and the game.
 */
data class PopupLoginParam(val userInfo: UserInfo, val gameInfo: GameInfo) : ApiRequest<LoginParams>

/** The request the popup-login use case sends: the login parameters of the user. */
typealias PopupLoginRequest = LoginParams
