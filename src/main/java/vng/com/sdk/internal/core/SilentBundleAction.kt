/*
 * Another Bundle callback that adds nothing, behaving like NoOpBundleAction.
 */
package vng.com.sdk.internal.core

import android.os.Bundle

internal object SilentBundleAction : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) = Unit
}
