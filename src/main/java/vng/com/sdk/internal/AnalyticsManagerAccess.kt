package vng.com.sdk.internal

import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.analytic.TrackingHub

/**
 * The analytics manager of the running SDK; [key] names the caller in the error thrown when the
 * SDK is not initialised.
 */
fun SdkCore.Companion.analyticsManager(key: String): TrackingHub =
    (instanceOrNull() ?: throw SdkException.create(ErrorCategory.SDK_NOT_INITIALIZED, key)).analyticsManager
