/*
 * Writes a QuickLogin mode of type AUTO into a Bundle under the key from NativeCrypto.htr(7882),
 * the shared login-mode key.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import app.guard.NativeCrypto
import vng.com.sdk.internal.QuickLoginType
import vng.com.sdk.internal.core.data.models.LoginMode

internal object QuickLoginAutoArgsBundle : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        val loginMode = LoginMode.QuickLogin(QuickLoginType.AUTO)
        bundle.putParcelable(NativeCrypto.htr(7882), loginMode)
    }
}
