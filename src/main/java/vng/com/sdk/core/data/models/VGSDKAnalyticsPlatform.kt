/*
 * Pairs an analytics provider with a prefix and converts the pair into the matching TrackingType.
 */
package vng.com.sdk.core.data.models

import app.guard.NativeCrypto

data class VGSDKAnalyticsPlatform internal constructor(val provider: VGSDKAnalyticsProvider, val prefix: String) {
    /**
     * Five providers map to a TrackingType that carries the prefix; any other provider returns
     * null, which callers must skip.
     */
    internal fun toTrackingType(): TrackingType? {
        val trackingType = when (provider) {
            VGSDKAnalyticsProvider.appsFlyer -> TrackingType.APPSFLYER(prefix)
            VGSDKAnalyticsProvider.firebase -> TrackingType.FIREBASE(prefix)
            VGSDKAnalyticsProvider.facebook -> TrackingType.FACEBOOK(prefix)
            VGSDKAnalyticsProvider.thinkingData -> TrackingType.THINKING_DATA(prefix)
            VGSDKAnalyticsProvider.cleverTap -> TrackingType.CLEVERTAP(prefix)
            else -> null
        }
        return trackingType
    }

    override fun toString(): String {
        // Joins provider and prefix between NativeCrypto.htr pieces and closes with ')'.
        val builder = StringBuilder(NativeCrypto.htr(18302)).append(provider).append(NativeCrypto.htr(18303)).append(prefix).append(')')
        return builder.toString()
    }


}
