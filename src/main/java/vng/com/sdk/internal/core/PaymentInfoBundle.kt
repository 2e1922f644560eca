/*
 * Writes ActionType.PAYMENT under the key from NativeCrypto.htr(18333) and the given PaymentInfo
 * under htr(18334), so readers get both action and data.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import app.guard.NativeCrypto
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.internal.ActionType

internal class PaymentInfoBundle(
    private val info: PaymentInfo
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putSerializable(NativeCrypto.htr(18333), ActionType.PAYMENT)
        bundle.putParcelable(NativeCrypto.htr(18334), info)
    }
}
