/*
 * Builds a one-entry parameter map holding the game's ID, under a key from rhla.htr.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo
import app.guard.rhla

class GameIdParams(gameInfo: GameInfo) : GameInfoBase(gameInfo) {

    override fun buildParams(): java.util.HashMap<String, Any?> {
        val parameters = HashMap<String, Any?>()
        parameters[rhla.htr(9562)] = gameInfo.gameId
        return parameters
    }
}
