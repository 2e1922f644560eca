/*
 * Adds no members of its own: it passes game info, settings and user info straight to
 * UserInfoRequestBase.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings

class UserGameSession(gameInfo: GameInfo, settings: SdkSettings, userInfo: UserInfo) :
    UserInfoRequestBase(gameInfo, settings, userInfo)
