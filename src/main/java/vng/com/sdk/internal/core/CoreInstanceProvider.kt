/*
 * Supplies the current SdkCore and throws an SdkException with SDK_NOT_INITIALIZED when
 * instanceOrNull returns null, so callers never get null.
 */
package vng.com.sdk.internal.core

import vng.com.sdk.internal.ErrorCategory
import vng.com.sdk.internal.SdkException
import app.guard.rhla

internal object CoreInstanceProvider : () -> SdkCore {
    override fun invoke(): SdkCore =
        SdkCore.instanceOrNull()
            ?: throw SdkException.create(ErrorCategory.SDK_NOT_INITIALIZED, rhla.htr(1089))
}
