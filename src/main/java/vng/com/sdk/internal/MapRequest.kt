package vng.com.sdk.internal

import app.guard.NativeCrypto.htr

/**
 * Map request
 *
 */
abstract class MapRequest : BaseMapRequest<HashMap<String, Any?>>() {
    /**
     * Same fixed key for every subclass unless overridden.
     */
    override fun getKey() = htr(7966)

    /**
     * The parameters sent; none unless a subclass puts them here.
     */
    open fun buildParams(): HashMap<String, Any?> = hashMapOf()

    override fun createParams(): HashMap<String, Any?> = buildParams()
}
