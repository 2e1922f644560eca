package vn.com.quadeno.gg.ggsigninsdk.analytics

import app.guard.NativeCrypto

internal object EventConstants {
    @JvmField
    val CLIENT_ID: String? = null

    @JvmField
    val TRACKING_SESSION_ID: String? = null

    init {
        // The constant values are filled in natively when the class loads
        NativeCrypto.pqvdq(EventConstants::class.java, 27997, 27998)
    }
}
