/*
 * Writes a QuickLogin mode of type LAST_ACCOUNT into a Bundle under the key from
 * NativeCrypto.htr(7882), the key every login-mode builder here shares.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import app.guard.NativeCrypto
import vng.com.sdk.internal.QuickLoginType
import vng.com.sdk.internal.core.data.models.LoginMode

internal object QuickLoginArgsBuilder : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        val loginMode = LoginMode.QuickLogin(QuickLoginType.LAST_ACCOUNT)
        bundle.putParcelable(NativeCrypto.htr(7882), loginMode)
    }
}
