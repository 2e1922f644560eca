/*
 * Puts the given string into a Bundle under the key from NativeCrypto.htr(2420).
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import app.guard.NativeCrypto

internal class StringArgsBundle(
    private val value: String,
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString(NativeCrypto.htr(2420), value)
    }
}
