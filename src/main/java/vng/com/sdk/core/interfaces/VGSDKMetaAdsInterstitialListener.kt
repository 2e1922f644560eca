/*
 * Extends the Meta ads listener base with interstitial callbacks. Each final callback logs the ad
 * and dispatches an ApiResult wrapping the matching AdResult through the BroadcastReceiverRegistry
 * resolved from SdkCore, while the open hooks stay empty.
 */
package vng.com.sdk.core.interfaces

import app.guard.NativeCrypto
import com.facebook.ads.Ad
import com.facebook.ads.InterstitialAdListener
import kotlinx.parcelize.Parcelize
import vng.com.sdk.internal.AdResult
import vng.com.sdk.internal.ApiResult
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.extensions.launchSafely

@Parcelize
open class VGSDKMetaAdsInterstitialListener : VGSDKMetaAdsListener(), InterstitialAdListener {
    open fun interstitialDismissed(ad: Ad?) {}

    open fun interstitialDisplayed(ad: Ad?) {}

    /**
     * Final, so subclasses cannot skip the broadcast; printLog comes from the parent class.
     */
    final override fun onInterstitialDismissed(ad: Ad?) {
        printLog(NativeCrypto.htr(12947) + ad)
        launchSafely {
            SdkCore.resolve(NativeCrypto.htr(644), BroadcastReceiverRegistry).dispatch(
                ApiResult(AdResult.Dismissed(ad)),
                NativeCrypto.htr(645)
            )
        }
    }

    /**
     * Same steps as dismissal, with its own resolve and dispatch keys and an AdResult.Displayed
     * payload.
     */
    final override fun onInterstitialDisplayed(ad: Ad?) {
        printLog(NativeCrypto.htr(12948) + ad)
        launchSafely {
            SdkCore.resolve(NativeCrypto.htr(10990), BroadcastReceiverRegistry).dispatch(
                ApiResult(AdResult.Displayed(ad)),
                NativeCrypto.htr(10991)
            )
        }
    }
}
