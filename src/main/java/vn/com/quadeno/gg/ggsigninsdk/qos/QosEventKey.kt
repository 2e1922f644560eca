/*
 * Holds the event id strings used when logging QoS events, and each field is declared null here.
 */
package vn.com.quadeno.gg.ggsigninsdk.qos

import app.guard.NativeCrypto

object QosEventKey {

    // The values of these fields are filled in by NativeCrypto.loadStrings below.

    @JvmField
    val USE_SDK_IN_DEBUG_MODE: String? = null

    @JvmField
    val INVALID_STATE: String? = null

    @JvmField
    val CUSTOM_TABS_NOT_SUPPORTED: String? = null

    @JvmField
    val ENCRYPT_FAILED: String? = null

    @JvmField
    val REQUEST_API_FAILED: String? = null

    @JvmField
    val REQUEST_API_TIMEOUT: String? = null

    @JvmField
    val LOGIN_FAILED: String? = null

    @JvmField
    val ANALYTIC_FAILED: String? = null

    /**
     * Kotlin runs initializers and init blocks in declaration order. So this block runs after the
     * null initializers above, and what loadStrings sets is not overwritten by them.
     */
    init {

        NativeCrypto.loadStrings(QosEventKey::class.java, 24378, 24385)
    }
}
