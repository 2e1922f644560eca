package vng.com.sdk.internal

import app.guard.NativeCrypto
import vng.com.sdk.internal.core.data.models.GameInfo

abstract class GameInfoRequestBase(val gameInfo: GameInfo) :
    BaseMapRequest<HashMap<String, Any?>>() {
    override fun describe(): String {
        // The pattern comes from NativeCrypto, and gameId is its only argument.
        return String.format(NativeCrypto.htr(4440), gameInfo.gameId)
    }

    /**
     * The parameters sent; subclasses build them under either name, none by default.
     */
    open fun buildParams(): HashMap<String, Any?> = hashMapOf()

    open fun toParams(): HashMap<String, Any?> = buildParams()

    override fun createParams(): HashMap<String, Any?> = toParams()
}
