/*
 * Writes a QuickLogin mode of type GUEST into a Bundle under the key from NativeCrypto.htr(7882),
 * the key shared by the login-mode builders.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import app.guard.NativeCrypto
import vng.com.sdk.internal.QuickLoginType
import vng.com.sdk.internal.core.data.models.LoginMode

internal object QuickLoginGuestArgsBundle : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        val loginMode = LoginMode.QuickLogin(QuickLoginType.GUEST)
        bundle.putParcelable(NativeCrypto.htr(7882), loginMode)
    }
}
