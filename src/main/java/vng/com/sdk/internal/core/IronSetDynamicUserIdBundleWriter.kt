/*
 * Wraps a user ID string in EmptyAction.IronSetDynamicUserId and stores it as a Parcelable under
 * the shared EmptyAction key in the Bundle it receives.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import app.guard.NativeCrypto
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyAction

class IronSetDynamicUserIdBundleWriter(private val userId: String) :
    (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        writeToBundle(bundle)
    }

    fun writeToBundle(bundle: Bundle) {
        bundle.putParcelable(
            NativeCrypto.htr(2305),
            EmptyAction.IronSetDynamicUserId(userId)
        )
    }
}
