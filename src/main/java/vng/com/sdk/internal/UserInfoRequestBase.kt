package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.enums.LoginType

/**
 * The signed user-info request of [UserInfoRequest], made with the settings of the session.
 */
abstract class UserInfoRequestBase(gameInfo: GameInfo, val gameConfig: SdkSettings, userInfo: UserInfo) :
    UserInfoRequest(gameInfo, userInfo) {

    /** The session's settings, as SessionLoginUseCase reads them. */
    val settings: SdkSettings
        get() = gameConfig

    /** The channel of the user the request is for. */
    val loginType: LoginType
        get() = userInfo.loginType
}
