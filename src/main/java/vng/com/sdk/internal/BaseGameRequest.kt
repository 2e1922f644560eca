package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * A request made for one game. Subclasses put their values in [buildParams] (or override
 * [createParams] itself); by default nothing is sent.
 */
abstract class BaseGameRequest(val gameInfo: GameInfo) : BaseRequestWithHeaders<HashMap<String, Any?>>() {

    open fun buildParams(): HashMap<String, Any?> = hashMapOf()

    override fun createParams(): HashMap<String, Any?> = buildParams()
}
