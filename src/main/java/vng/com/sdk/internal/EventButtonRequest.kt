package vng.com.sdk.internal

import app.guard.NativeCrypto
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Asks for the event button of the game, for [userInfo] when someone is signed in.
 */
class EventButtonRequest(
    gameInfo: GameInfo,
    val userInfo: UserInfo?
) : BaseGameRequest(gameInfo) {

    /**
     * The game id, and the user's id and session when someone is signed in, under the keys
     * UserInfoRequest sends them with.
     */
    override fun buildParams(): HashMap<String, Any?> = hashMapOf(
        NativeCrypto.htr(5880) to gameInfo.gameId,
        NativeCrypto.htr(5879) to userInfo?.userId,
        NativeCrypto.htr(5878) to userInfo?.sessionId
    )
}
