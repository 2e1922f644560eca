/*
 * A singleton () -> String that returns NativeCrypto.htr(6929) on each call.
 */
package vng.com.sdk.internal.core

import app.guard.NativeCrypto

object ConstantStringSupplier : () -> String {
    override fun invoke(): String {
        return NativeCrypto.htr(6929)
    }
}
