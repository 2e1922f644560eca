/*
 * Public set of ten error-code strings, declared null and given values by
 * NativeCrypto.decryptFields during the object's static initialization.
 */
package vn.com.quadeno.gg.ggsigninsdk

import app.guard.NativeCrypto

object ErrorCode {
    @JvmField val CANCEL: String? = null
    @JvmField val INVALID_STATE: String? = null
    @JvmField val INVALID_ARGUMENT: String? = null
    @JvmField val REFRESH_TOKEN_EXPIRED: String? = null
    @JvmField val ACCESS_TOKEN_EXPIRED: String? = null
    @JvmField val ACCESS_TOKEN_INACTIVE: String? = null
    @JvmField val DEPENDENCY_ERROR: String? = null
    @JvmField val NOT_INITIALIZED_ERROR: String? = null
    @JvmField val LOGIN_FAILED: String? = null
    @JvmField val API_FAILED: String? = null

    init {
        // The field values are filled in natively
        NativeCrypto.decryptFields(ErrorCode::class.java, 35724, 35733)
    }
}
