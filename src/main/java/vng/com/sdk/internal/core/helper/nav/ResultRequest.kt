/*
 * Pairs a request key with a callback taking a String and a Bundle; construction throws an
 * INVALID_ARGUMENT SdkException from the block passed to validate on the key.
 */
package vng.com.sdk.internal.core.helper.nav

import android.os.Bundle
import app.guard.NativeCrypto
import vng.com.sdk.internal.ErrorCategory
import vng.com.sdk.internal.SdkException
import vng.com.sdk.internal.core.helper.extensions.validate

data class ResultRequest(
    val requestKey: String,
    val callback: (String, Bundle) -> Unit,
) {
    init {
        requestKey.validate {
            throw SdkException.create(ErrorCategory.INVALID_ARGUMENT, NativeCrypto.htr(12115))
        }
    }
}
