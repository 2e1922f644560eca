/*
 * Writes LoginMode.ShowLoginFormMode into a Bundle under the key from NativeCrypto.htr(7882),
 * shared by the other login-mode builders.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import app.guard.NativeCrypto
import vng.com.sdk.internal.core.data.models.LoginMode

internal object ShowLoginFormBundle : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        val loginMode = LoginMode.ShowLoginFormMode
        bundle.putParcelable(NativeCrypto.htr(7882), loginMode)
    }
}
