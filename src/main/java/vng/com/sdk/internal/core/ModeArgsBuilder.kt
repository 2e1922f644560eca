/*
 * Marks a Bundle with ActionType.SHOP under the key from NativeCrypto.htr(18333), which
 * PaymentInfoBundle also uses.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import app.guard.NativeCrypto
import vng.com.sdk.internal.ActionType

internal object ModeArgsBuilder : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putSerializable(NativeCrypto.htr(18333), ActionType.SHOP)
    }
}
