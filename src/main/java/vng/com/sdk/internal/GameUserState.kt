package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Game info together with the signed-in user, if any.
 */
data class GameUserState(
    val gameInfo: GameInfo,
    val userInfo: UserInfo?
) : ApiRequest<EventButtonRequest>
