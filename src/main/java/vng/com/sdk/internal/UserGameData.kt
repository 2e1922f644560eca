/*
 * Pairs a user's info with game info as an ApiRequest typed by UserInfoRequest.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

data class UserGameData(
    val userInfo: UserInfo,
    val gameInfo: GameInfo
) : ApiRequest<UserInfoRequest>
