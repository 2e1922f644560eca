package vng.com.sdk.internal

import android.app.Activity
import com.facebook.ads.Ad
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.RewardData
import com.facebook.ads.RewardedAdListener
import com.facebook.ads.RewardedVideoAd
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import vng.com.sdk.core.interfaces.VGSDKMetaAdsInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedVideoListener
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Loads one Meta Audience Network ad for the placement of a [MetaAdRequest]: an interstitial
 * ([RewardedPlacement]), a rewarded video ([MetaRewardedVideoRequest]) or a rewarded interstitial
 * ([MetaRewardedInterstitialRequest]). Audience Network gets the SDK's listener of that format,
 * which shows the ad as soon as it has loaded and posts each of the ad's events to the game's
 * listener (SdkCore registers it under each of their keys).
 */
class MetaAudienceNetworkUseCase @Inject constructor() {

    /**
     * Emits Empty, asks Audience Network for the ad, then one Success: [AdResult.Pending], as the
     * ad's events go to the game through its listener, or an [AdResult.Error] for a request of no
     * ad format. The ad stays with Audience Network, which holds it while it loads and shows.
     */
    fun execute(request: RequestWrapper<MetaAdRequest>): Flow<Resource<AdResult>> = flow {
        emit(Resource.Empty.EMPTY)
        emit(Resource.Success(data = when (val placement = request.request.placement) {
            is RewardedPlacement -> showInterstitial(placement.activity, placement.placementId)
            is MetaRewardedInterstitialRequest -> showRewardedInterstitial(placement)
            is MetaRewardedVideoRequest -> showRewardedVideo(placement)
            else -> AdResult.Error(null, null)
        }))
    }

    private fun showInterstitial(activity: Activity, placementId: String): AdResult {
        val ad = InterstitialAd(activity, placementId)
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(object : VGSDKMetaAdsInterstitialListener() {
            override fun onAdLoaded(loaded: Ad?) {
                super.onAdLoaded(loaded)
                ad.show()
            }
        }).build())
        return AdResult.Pending
    }

    /**
     * Audience Network 5.8.0 has no rewarded interstitial ad of its own: it is an interstitial with
     * reward data, whose dismissal and reward callbacks the listener takes as its own events.
     */
    private fun showRewardedInterstitial(request: MetaRewardedInterstitialRequest): AdResult {
        val ad = InterstitialAd(request.activity, request.placementId)
        val listener = object : VGSDKMetaAdsRewardedInterstitialListener(), InterstitialAdListener, RewardedAdListener {
            override fun onAdLoaded(loaded: Ad?) {
                super.onAdLoaded(loaded)
                ad.show()
            }

            override fun onInterstitialDisplayed(shown: Ad?) = Unit

            override fun onInterstitialDismissed(dismissed: Ad?) = onRewardedInterstitialClosed()

            override fun onRewardedAdCompleted() = onRewardedInterstitialCompleted()

            override fun onRewardedAdServerSucceeded() = onRewardServerSuccess()

            override fun onRewardedAdServerFailed() = onRewardServerFailed()
        }
        ad.loadAd(
            ad.buildLoadAdConfig()
                .withAdListener(listener)
                .withRewardData(RewardData(request.userId, request.currency))
                .withRewardedAdListener(listener)
                .build()
        )
        return AdResult.Pending
    }

    private fun showRewardedVideo(request: MetaRewardedVideoRequest): AdResult {
        val ad = RewardedVideoAd(request.activity, request.placementId)
        ad.loadAd(
            ad.buildLoadAdConfig()
                .withAdListener(object : VGSDKMetaAdsRewardedVideoListener() {
                    override fun onAdLoaded(loaded: Ad?) {
                        super.onAdLoaded(loaded)
                        ad.show()
                    }
                })
                .withRewardData(RewardData(request.userId, request.currency))
                .build()
        )
        return AdResult.Pending
    }
}
