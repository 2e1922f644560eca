package vng.com.sdk.internal

import app.guard.NativeCrypto
import app.guard.rhla
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * The country request of a game: the server answers with the country of the caller. Two requests
 * for the same game are equal, whenever they were sent.
 */
data class GameInfoResponse(val gameInfo: GameInfo) : TimestampedRequest<HashMap<String, Any?>>() {

    /**
     * The game id and client id, under the keys the other requests send them with.
     */
    override fun createParams(): HashMap<String, Any?> = hashMapOf(
        NativeCrypto.htr(5880) to gameInfo.gameId,
        rhla.htr(11844) to gameInfo.clientId
    )
}
