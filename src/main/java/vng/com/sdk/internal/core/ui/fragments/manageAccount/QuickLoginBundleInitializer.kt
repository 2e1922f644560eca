package vng.com.sdk.internal.core.ui.fragments.manageAccount

import android.os.Bundle
import app.guard.NativeCrypto
import vng.com.sdk.internal.QuickLoginType
import vng.com.sdk.internal.core.data.models.LoginMode

/**
 * Writes a BIND_ACCOUNT QuickLogin into the bundle under the key BaseLoginViewModel reads the mode from (NativeCrypto.htr(7882)).
 */
internal object QuickLoginBundleInitializer : Function1<Bundle, Unit> {
    override fun invoke(bundle: Bundle) {
        val login = LoginMode.QuickLogin(QuickLoginType.BIND_ACCOUNT)
        bundle.putParcelable(NativeCrypto.htr(7882), login)
    }
}
