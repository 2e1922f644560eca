/*
 * Receives broadcast ad results and passes each one to whichever of three optional listeners are
 * set. Errors, loads, clicks and impressions go to every non-null listener. Display and dismiss go
 * only to the interstitial listener. Video completion, close and destroy go only to the
 * rewarded-video listener, and interstitial completion and close only to the rewarded-interstitial
 * listener. Reward-server outcomes reach both rewarded listeners.
 */
package vng.com.sdk.internal

import android.content.Context
import vng.com.sdk.core.interfaces.VGSDKMetaAdsInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedVideoListener

internal class AdEventDispatcher(key: String) : ActivityResultReceiver<BroadcastResult<AdResult>>(key) {
    /**
     * Each listener may be left null; a null one simply misses its calls, so any subset can be
     * registered.
     */
    var interstitialListener: VGSDKMetaAdsInterstitialListener? = null
    var rewardedInterstitialListener: VGSDKMetaAdsRewardedInterstitialListener? = null
    var rewardedVideoListener: VGSDKMetaAdsRewardedVideoListener? = null

    override fun onResult(context: Context, data: BroadcastResult<AdResult>) {
        // Ready, Pending and Expired have no branch and fall into the empty else, so they are
        // dropped without reaching any listener.
        when (val adResult = data.data) {
            is AdResult.Error -> {
                interstitialListener?.error(adResult.ad, adResult.adError)
                rewardedInterstitialListener?.error(adResult.ad, adResult.adError)
                rewardedVideoListener?.error(adResult.ad, adResult.adError)
            }
            is AdResult.Loaded -> {
                interstitialListener?.adLoaded(adResult.ad)
                rewardedInterstitialListener?.adLoaded(adResult.ad)
                rewardedVideoListener?.adLoaded(adResult.ad)
            }
            is AdResult.Clicked -> {
                interstitialListener?.adClicked(adResult.ad)
                rewardedInterstitialListener?.adClicked(adResult.ad)
                rewardedVideoListener?.adClicked(adResult.ad)
            }
            is AdResult.Impression -> {
                interstitialListener?.loggingImpression(adResult.ad)
                rewardedInterstitialListener?.loggingImpression(adResult.ad)
                rewardedVideoListener?.loggingImpression(adResult.ad)
            }
            is AdResult.Displayed -> {
                interstitialListener?.interstitialDisplayed(adResult.ad)
            }
            is AdResult.Dismissed -> {
                interstitialListener?.interstitialDismissed(adResult.ad)
            }
            is AdResult.RewardedVideoCompleted -> {
                rewardedVideoListener?.rewardedVideoCompleted()
            }
            is AdResult.RewardedVideoClosed -> {
                rewardedVideoListener?.rewardedVideoClosed()
            }
            is AdResult.RewardedVideoDestroyed -> {
                rewardedVideoListener?.rewardedVideoActivityDestroyed()
            }
            is AdResult.RewardServerFailed -> {
                // The rewarded-video listener is called before the rewarded-interstitial one, in
                // both the failure and success branches.
                rewardedVideoListener?.rewardServerFailed()
                rewardedInterstitialListener?.rewardServerFailed()
            }
            is AdResult.RewardServerSuccess -> {
                rewardedVideoListener?.rewardServerSuccess()
                rewardedInterstitialListener?.rewardServerSuccess()
            }
            is AdResult.RewardedInterstitialCompleted -> {
                rewardedInterstitialListener?.rewardedInterstitialCompleted()
            }
            is AdResult.RewardedInterstitialClosed -> {
                rewardedInterstitialListener?.rewardedInterstitialClosed()
            }
            else -> {}
        }
    }

    /**
     * Fixed to false for this receiver rather than configured per instance.
     */
    override val isSingleUse: Boolean
        get() = false
}
