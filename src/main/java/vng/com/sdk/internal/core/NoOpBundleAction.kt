/*
 * A Bundle callback that writes nothing, leaving the arguments as given.
 */
package vng.com.sdk.internal.core

import android.os.Bundle

internal object NoOpBundleAction : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) = Unit
}
