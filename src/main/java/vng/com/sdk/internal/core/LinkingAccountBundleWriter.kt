/*
 * A stateless singleton that writes the fixed EmptyAction.LinkingAccountAction into a Bundle under
 * the shared EmptyAction key, for use as a (Bundle) -> Unit.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import app.guard.NativeCrypto
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyAction

object LinkingAccountBundleWriter : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        writeToBundle(bundle)
    }

    fun writeToBundle(bundle: Bundle) {
        bundle.putParcelable(
            NativeCrypto.htr(2305),
            EmptyAction.LinkingAccountAction
        )
    }
}
