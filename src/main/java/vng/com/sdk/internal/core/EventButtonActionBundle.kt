/*
 * Stores EmptyAction.EventButtonAction in a Bundle under the key from NativeCrypto.htr(2305),
 * shared with the interstitial bundles.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import app.guard.NativeCrypto
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyAction

internal object EventButtonActionBundle : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putParcelable(NativeCrypto.htr(2305), EmptyAction.EventButtonAction)
    }
}
