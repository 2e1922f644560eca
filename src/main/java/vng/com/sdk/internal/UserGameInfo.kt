/*
 * Pairs a user's info with the game's info as a single DeviceInfoRequest API request value.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

data class UserGameInfo(val userInfo: UserInfo, val gameInfo: GameInfo) :
    ApiRequest<DeviceInfoRequest>
