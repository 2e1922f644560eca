package vng.com.sdk.internal

/**
 * One event of the IronSource rewarded video, as the listener passes it on to the SDK. The ad
 * network's own objects (ad info, placement, error) ride along untouched; nothing here reads them,
 * so they are kept as they come.
 */
sealed class IronSourceStatus {
    object Ready : IronSourceStatus()

    data class Failed(val message: String? = null) : IronSourceStatus()

    data class AdAvailable(val adInfo: Any?) : IronSourceStatus()

    object AdUnavailable : IronSourceStatus()

    data class AdOpened(val adInfo: Any?) : IronSourceStatus()

    data class AdClosed(val adInfo: Any?) : IronSourceStatus()

    data class AdClicked(val placement: Any?, val adInfo: Any?) : IronSourceStatus()

    data class AdRewarded(val placement: Any?, val adInfo: Any?) : IronSourceStatus()

    data class AdShowFailed(val error: Any?, val adInfo: Any?) : IronSourceStatus()
}
