/*
 * Delegates BaseGameRequest's buildParams to the abstract buildRequestParams, so each event
 * subclass supplies only its event name and parameter map.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

abstract class GameEventBase(gameInfo: GameInfo) : BaseGameRequest(gameInfo) {
    abstract fun getEventName(): String?

    abstract fun buildRequestParams(): HashMap<String, Any?>

    override fun buildParams(): HashMap<String, Any?> = buildRequestParams()
}
