/*
 * Writes the default quick-login mode into a bundle under the same key AltQuickLoginBundler uses
 * for its ALT mode.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.QuickLoginType
import app.guard.rhla

object QuickLoginBundler : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putParcelable(
            rhla.htr(7882),
            LoginMode.QuickLogin(QuickLoginType.DEFAULT)
        )
    }
}
