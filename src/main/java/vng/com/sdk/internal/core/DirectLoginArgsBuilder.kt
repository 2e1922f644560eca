/*
 * Writes a DirectLogin mode for the given social type into a Bundle under the key from
 * NativeCrypto.htr(7882), the login-mode key.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import app.guard.NativeCrypto
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.core.data.models.LoginMode

internal class DirectLoginArgsBuilder(
    private val socialType: SocialType
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        val loginMode = LoginMode.DirectLogin(socialType)
        bundle.putParcelable(NativeCrypto.htr(7882), loginMode)
    }
}
