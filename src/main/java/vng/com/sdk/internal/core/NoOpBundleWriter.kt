/*
 * A (Bundle) -> Unit that leaves the Bundle unchanged, because checkBundle has an empty body.
 */
package vng.com.sdk.internal.core

import android.os.Bundle

object NoOpBundleWriter : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        checkBundle(bundle)
    }

    fun checkBundle(bundle: Bundle) {
    }
}
