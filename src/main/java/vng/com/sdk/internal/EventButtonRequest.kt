package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Asks for the event button of the game, for [userInfo] when someone is signed in.
 */
class EventButtonRequest(
    gameInfo: GameInfo,
    val userInfo: UserInfo?
) : BaseGameRequest(gameInfo)
