/*
 * Internal keys for error codes, messages, authorization codes and custom-tab support; the first
 * access to any field runs the init block that sets them.
 */
package vn.com.quadeno.gg.ggsigninsdk

import app.guard.NativeCrypto

internal object Constants {

    @JvmField val ERROR_CODE: String? = null
    @JvmField val ERROR_MESSAGE: String? = null
    @JvmField val AUTHORIZATION_CODE: String? = null
    @JvmField val CUSTOM_TABS_NOT_SUPPORTED: String? = null

    init {
        // The field values are filled in natively
        NativeCrypto.decryptFields(Constants::class.java, 40845, 40848)
    }
}
