/*
 * Wraps an AIHelpApiConfig in EmptyAction.SetAIHelpApiConfig and stores it as a Parcelable in a
 * Bundle. Because the class is a (Bundle) -> Unit, an instance can be passed wherever a
 * bundle-filling lambda is expected.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import app.guard.NativeCrypto
import vng.com.sdk.core.data.models.AIHelpApiConfig
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyAction

class AiHelpApiConfigBundleWriter(private val apiConfig: AIHelpApiConfig) :
    (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        writeToBundle(bundle)
    }

    fun writeToBundle(bundle: Bundle) {
        // The key from NativeCrypto.htr(2305) is also used by the other EmptyAction writers, so if
        // two of them write into one Bundle, only the last value stays.
        bundle.putParcelable(
            NativeCrypto.htr(2305),
            EmptyAction.SetAIHelpApiConfig(apiConfig)
        )
    }
}
