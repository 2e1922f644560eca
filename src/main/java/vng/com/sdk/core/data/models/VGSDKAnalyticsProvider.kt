package vng.com.sdk.core.data.models

/** An analytics provider a [VGSDKAnalyticsPlatform] sends to. */
enum class VGSDKAnalyticsProvider {
    appsFlyer,
    firebase,
    dataPlatform,
    facebook,
    thinkingData,
    cleverTap
}
