/*
 * Closed set of ad lifecycle events. Ad-bound events carry a nullable Ad, and Error also carries a
 * nullable AdError. The other cases are payload-free singletons matched by identity.
 */
package vng.com.sdk.internal

import com.facebook.ads.Ad
import com.facebook.ads.AdError

sealed class AdResult() {
    data class Loaded(val ad: Ad?) : AdResult()

    data class Clicked(val ad: Ad?) : AdResult()

    /**
     * AdEventDispatcher has no branch for Ready, Pending or Expired.
     */
    object Ready : AdResult()
    object Pending : AdResult()

    object Expired : AdResult()
    data class Error(val ad: Ad?, val adError: AdError?) : AdResult()

    data class Impression(val ad: Ad?) : AdResult()

    data class Displayed(val ad: Ad?) : AdResult()

    data class Dismissed(val ad: Ad?) : AdResult()

    object RewardedVideoCompleted : AdResult()
    object RewardedVideoClosed : AdResult()
    object RewardedVideoDestroyed : AdResult()
    object RewardServerSuccess : AdResult()
    object RewardServerFailed : AdResult()
    object RewardedInterstitialCompleted : AdResult()
    object RewardedInterstitialClosed : AdResult()
}
