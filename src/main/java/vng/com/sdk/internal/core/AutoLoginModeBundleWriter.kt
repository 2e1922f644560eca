/*
 * A stateless singleton that puts LoginMode.AutoLoginMode into a Bundle as a Parcelable under the
 * key from NativeCrypto.htr(7882), for use as a (Bundle) -> Unit.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import app.guard.NativeCrypto
import vng.com.sdk.internal.core.data.models.LoginMode

object AutoLoginModeBundleWriter : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        writeToBundle(bundle)
    }

    fun writeToBundle(bundle: Bundle) {
        bundle.putParcelable(
            NativeCrypto.htr(7882),
            LoginMode.AutoLoginMode
        )
    }
}
