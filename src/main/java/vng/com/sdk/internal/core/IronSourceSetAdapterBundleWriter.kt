/*
 * Wraps a list of IronAdapter entries in EmptyAction.IronSourceSetAdapter and stores it as a
 * Parcelable in a Bundle, under the same key that the other EmptyAction writers use.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import app.guard.NativeCrypto
import vng.com.sdk.core.data.models.IronAdapter
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyAction

class IronSourceSetAdapterBundleWriter(private val adapters: ArrayList<IronAdapter>) :
    (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        writeToBundle(bundle)
    }

    fun writeToBundle(bundle: Bundle) {
        // The adapters list given to the constructor is handed over as it is; an empty list is
        // written the same way as a full one.
        bundle.putParcelable(
            NativeCrypto.htr(2305),
            EmptyAction.IronSourceSetAdapter(this.adapters)
        )
    }
}
