package vng.com.sdk.internal.core.helper.extensions

import vng.com.sdk.internal.core.SdkCore

/**
 * The device token stored in the SDK settings, or an empty string when there is none. Kept apart
 * from [CoroutineExtensions] because it reads the store through SdkCore.
 */
fun CoroutineExtensions.deviceToken(): String =
    currentValue(SdkCore.instanceHolder.getInstance().gameConfigStore).deviceToken.orEmpty()
