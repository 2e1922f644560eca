package vng.com.sdk.internal

import android.app.Activity
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.RewardData
import com.facebook.ads.RewardedAdListener
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.S2SRewardedVideoAdExtendedListener
import javax.inject.Inject
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Loads and shows one Meta Audience Network ad for the placement of a [MetaAdRequest]: an
 * interstitial ([RewardedPlacement]), a rewarded video ([MetaRewardedVideoRequest]) or a rewarded
 * interstitial ([MetaRewardedInterstitialRequest]). The ad is shown as soon as it has loaded.
 */
class MetaAudienceNetworkUseCase @Inject constructor() {

    /**
     * Emits Empty while the ad loads and is on screen, then one Success holding how it ended: an
     * [AdResult.Error] when it failed to load, otherwise the last reward outcome seen, or the
     * dismissed/closed result when there was none. The flow ends there and the ad is destroyed.
     */
    fun execute(request: RequestWrapper<MetaAdRequest>): Flow<Resource<AdResult>> = callbackFlow {
        trySend(Resource.Empty.EMPTY)
        val destroy: () -> Unit = when (val placement = request.request.placement) {
            is RewardedPlacement -> showInterstitial(placement.activity, placement.placementId, null)
            is MetaRewardedInterstitialRequest -> showInterstitial(
                placement.activity, placement.placementId, RewardData(placement.userId, placement.currency)
            )
            is MetaRewardedVideoRequest -> showRewardedVideo(placement)
            else -> {
                finish(AdResult.Error(null, null))
                ({})
            }
        }
        awaitClose { destroy() }
    }

    private fun ProducerScope<Resource<AdResult>>.showInterstitial(
        activity: Activity,
        placementId: String,
        rewardData: RewardData?
    ): () -> Unit {
        val ad = InterstitialAd(activity, placementId)
        var outcome: AdResult? = null
        val listener = object : InterstitialAdListener, RewardedAdListener {
            override fun onAdLoaded(loaded: Ad?) {
                ad.show()
            }

            override fun onError(failed: Ad?, error: AdError?) = finish(AdResult.Error(failed, error))

            override fun onAdClicked(clicked: Ad?) = Unit

            override fun onLoggingImpression(shown: Ad?) = Unit

            override fun onInterstitialDisplayed(shown: Ad?) = Unit

            override fun onInterstitialDismissed(dismissed: Ad?) = finish(
                outcome ?: if (rewardData == null) AdResult.Dismissed(dismissed) else AdResult.RewardedInterstitialClosed
            )

            override fun onRewardedAdCompleted() {
                outcome = AdResult.RewardedInterstitialCompleted
            }

            override fun onRewardedAdServerSucceeded() {
                outcome = AdResult.RewardServerSuccess
            }

            override fun onRewardedAdServerFailed() {
                outcome = AdResult.RewardServerFailed
            }
        }
        val config = ad.buildLoadAdConfig().withAdListener(listener)
        rewardData?.let { config.withRewardData(it).withRewardedAdListener(listener) }
        ad.loadAd(config.build())
        return { ad.destroy() }
    }

    private fun ProducerScope<Resource<AdResult>>.showRewardedVideo(request: MetaRewardedVideoRequest): () -> Unit {
        val ad = RewardedVideoAd(request.activity, request.placementId)
        var outcome: AdResult? = null
        val listener = object : S2SRewardedVideoAdExtendedListener {
            override fun onAdLoaded(loaded: Ad?) {
                ad.show()
            }

            override fun onError(failed: Ad?, error: AdError?) = finish(AdResult.Error(failed, error))

            override fun onAdClicked(clicked: Ad?) = Unit

            override fun onLoggingImpression(shown: Ad?) = Unit

            override fun onRewardedVideoCompleted() {
                outcome = AdResult.RewardedVideoCompleted
            }

            override fun onRewardServerSuccess() {
                outcome = AdResult.RewardServerSuccess
            }

            override fun onRewardServerFailed() {
                outcome = AdResult.RewardServerFailed
            }

            override fun onRewardedVideoClosed() = finish(outcome ?: AdResult.RewardedVideoClosed)

            override fun onRewardedVideoActivityDestroyed() = finish(outcome ?: AdResult.RewardedVideoDestroyed)
        }
        ad.loadAd(
            ad.buildLoadAdConfig()
                .withAdListener(listener)
                .withRewardData(RewardData(request.userId, request.currency))
                .build()
        )
        return { ad.destroy() }
    }

    private fun ProducerScope<Resource<AdResult>>.finish(result: AdResult) {
        trySend(Resource.Success(data = result))
        close()
    }
}
