package vng.com.sdk.core.enums

import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork

/** Mediation network an ad revenue event came through, as VGSDKAnalytics.miscAdRevenue takes it. */
enum class VGSDKAdRevenueMediationNetwork {
    IronSource,
    GoogleAdMob,
    AppLovinMax,
    Fyber,
    Appodeal,
    Admost,
    TopOn,
    TradPlus,
    Yandex,
    Chartboost,
    Unity,
    CustomMediation;

    /** The AppsFlyer ad revenue network with the same meaning. */
    fun toMediationNetwork(): MediationNetwork = when (this) {
        IronSource -> MediationNetwork.ironsource
        GoogleAdMob -> MediationNetwork.googleadmob
        AppLovinMax -> MediationNetwork.applovinmax
        Fyber -> MediationNetwork.fyber
        Appodeal -> MediationNetwork.appodeal
        Admost -> MediationNetwork.Admost
        TopOn -> MediationNetwork.Topon
        TradPlus -> MediationNetwork.Tradplus
        Yandex -> MediationNetwork.Yandex
        Chartboost -> MediationNetwork.chartboost
        Unity -> MediationNetwork.Unity
        CustomMediation -> MediationNetwork.customMediation
    }
}
