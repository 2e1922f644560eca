package vng.com.sdk

import kotlin.jvm.JvmStatic
import vng.com.sdk.core.interfaces.VGSDKMetaAdsInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedVideoListener
import vng.com.sdk.internal.core.SdkCore

/**
 * The `VGSDKMetaAds` class provides ways to display ads from MetaAds Network
 * Currently supports:
 * - Rewarded Video Ads
 * - Rewarded Interstitial Ads
 * - Interstitial Ads
 */
object VGSDKMetaAds {
    /**
     * Displays an interstitial ad.
     * @param placementId ID of the interstitial ad placement
     * @param listener callback for the ad's events.
     */
    @JvmStatic
    fun showInterstitial(placementId: String, listener: VGSDKMetaAdsInterstitialListener) {
        // Every entry point here forwards to SdkCore.getInstance(). SdkCore.initialize runs at app
        // startup through PassSDKInitProvider.
        SdkCore.getInstance().showInterstitialAd(placementId, listener)
    }

    /**
     * Displays a rewarded interstitial ad.
     *
     * @param placementId ID of the rewarded interstitial ad placement
     * @param userId user identifier
     * @param currency currency
     * @param listener callback for the ad's events
     */
    @JvmStatic
    fun showRewardedInterstitial(
        placementId: String,
        userId: String,
        currency: String,
        listener: VGSDKMetaAdsRewardedInterstitialListener
    ) {
        // Arguments are forwarded unchanged and in the same order; userId and currency are passed
        // on with the placement for the rewarded flow.
        SdkCore.getInstance().showRewardedInterstitialAd(placementId, userId, currency, listener)
    }


    /**
     * Displays a rewarded video ad.
     * @param placementId ID of the rewarded video ad placement
     * @param userId user identifier
     * @param currency currency
     * @param listener callback for the ad's events.
     */
    @JvmStatic
    fun showRewardedVideo(
        placementId: String,
        userId: String,
        currency: String,
        listener: VGSDKMetaAdsRewardedVideoListener
    ) {
        // Same forwarding as the rewarded interstitial, with the rewarded-video listener type.
        SdkCore.getInstance().showRewardedVideoAd(placementId, userId, currency, listener)
    }

}
