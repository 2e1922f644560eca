/*
 * Shows Meta Audience Network ads through VGSDKMetaAds and turns every listener event into a JSON
 * message sent through CallbackPayload. Each of the three show methods builds a routing key from a
 * NativeCrypto.decode prefix plus the caller's identifier. It then passes an anonymous listener
 * that captures that key, so every event from one show call goes out under the same key. Failure
 * events serialize a PassError and go through sendMessageError. All other events serialize a
 * VGSDKMetaAdsCallback whose integer status names the event, and go through sendMessageOk.
 */
package com.quadeno.passsdk_unity_wrapper

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.quadeno.passsdk_unity_wrapper.model.PassError
import com.quadeno.passsdk_unity_wrapper.model.VGSDKMetaAdsCallback

import vng.com.sdk.VGSDKMetaAds
import vng.com.sdk.core.interfaces.VGSDKMetaAdsInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedVideoListener

import app.guard.NativeCrypto

/**
 * Keeps no state between calls apart from tag, so one instance can serve many show requests at
 * once, each with its own listener and key.
 */
class VGSDKMetaAdsWrapper {

    val tag = NativeCrypto.decode(12569)

    fun showInterstitial(placementId: String, identifier: String) {
        // The key is the decoded prefix followed directly by the caller's identifier, with no
        // separator; the rewarded methods use their own decode arguments for the prefix.
        val doNotRemoveIdentifier = NativeCrypto.decode(12572) + identifier
        VGSDKMetaAds.showInterstitial(placementId, object : VGSDKMetaAdsInterstitialListener() {
            override fun error(ad: Ad?, adError: AdError?) {
                // When adError is null, both PassError fields are null rather than the event being
                // skipped, so the receiver still gets an error message for this key.
                val error: String = CallbackPayload.gson.toJson(PassError(adError?.errorMessage, adError?.errorCode))
                CallbackPayload(doNotRemoveIdentifier, error).sendMessageError()
                super.error(ad, adError)
            }

            // Interstitial status codes are 0 for displayed, 1 for dismissed, 2 for loaded, 3 for
            // clicked and 4 for impression. The same number means a different event in the
            // rewarded methods, so the receiver must know which show call the key came from.
            override fun interstitialDisplayed(ad: Ad?) {
                val vgsdkMetaAdsCallback = VGSDKMetaAdsCallback().apply {
                    this.setStatus(0)
                    // If either ad or its placementId is null, adInfo is set to an empty string
                    // instead of null.
                    this.setAdInfo(ad?.placementId ?: "")
                }
                val data = CallbackPayload.gson.toJson(vgsdkMetaAdsCallback)
                CallbackPayload(doNotRemoveIdentifier, data).sendMessageOk()
                // The message is sent before the superclass handler runs, so whatever the base
                // listener does happens after the receiver has been notified.
                super.interstitialDisplayed(ad)
            }

            override fun interstitialDismissed(ad: Ad?) {
                val vgsdkMetaAdsCallback = VGSDKMetaAdsCallback().apply {
                    this.setStatus(1)
                    this.setAdInfo(ad?.placementId ?: "")
                }
                val data = CallbackPayload.gson.toJson(vgsdkMetaAdsCallback)
                CallbackPayload(doNotRemoveIdentifier, data).sendMessageOk()
                super.interstitialDismissed(ad)
            }

            override fun adLoaded(ad: Ad?) {
                val vgsdkMetaAdsCallback = VGSDKMetaAdsCallback().apply {
                    this.setStatus(2)
                    this.setAdInfo(ad?.placementId ?: "")
                }
                val data = CallbackPayload.gson.toJson(vgsdkMetaAdsCallback)
                CallbackPayload(doNotRemoveIdentifier, data).sendMessageOk()
                super.adLoaded(ad)
            }

            override fun adClicked(ad: Ad?) {
                val vgsdkMetaAdsCallback = VGSDKMetaAdsCallback().apply {
                    this.setStatus(3)
                    this.setAdInfo(ad?.placementId ?: "")
                }
                val data = CallbackPayload.gson.toJson(vgsdkMetaAdsCallback)
                CallbackPayload(doNotRemoveIdentifier, data).sendMessageOk()
                super.adClicked(ad)
            }

            override fun loggingImpression(ad: Ad?) {
                val vgsdkMetaAdsCallback = VGSDKMetaAdsCallback().apply {
                    this.setStatus(4)
                    this.setAdInfo(ad?.placementId ?: "")
                }
                val data = CallbackPayload.gson.toJson(vgsdkMetaAdsCallback)
                CallbackPayload(doNotRemoveIdentifier, data).sendMessageOk()
                super.loggingImpression(ad)
            }
        })
    }

    /**
     * Rewarded video status codes are 0 for reward-server success, 1 for loaded, 2 for clicked, 3
     * for impression, 4 for activity destroyed, 5 for closed and 6 for completed.
     */
    fun showRewardedVideo(placementId: String, userId: String, currency: String, identifier: String) {
        val doNotRemoveIdentifier = NativeCrypto.decode(12582) + identifier
        VGSDKMetaAds.showRewardedVideo(placementId, userId, currency, object : VGSDKMetaAdsRewardedVideoListener() {
            override fun error(ad: Ad?, adError: AdError?) {
                val error: String = CallbackPayload.gson.toJson(PassError(adError?.errorMessage, adError?.errorCode))
                CallbackPayload(doNotRemoveIdentifier, error).sendMessageError()
                super.error(ad, adError)
            }

            override fun rewardServerFailed() {
                // The reward-server failure has no AdError, so a fixed code of -1 and a decoded
                // message stand in for the error fields.
                val error: String = CallbackPayload.gson.toJson(PassError(NativeCrypto.decode(9593), -1))
                CallbackPayload(doNotRemoveIdentifier, error).sendMessageError()
                super.rewardServerFailed()
            }

            override fun rewardServerSuccess() {
                // Only the status is set here; adInfo stays at whatever VGSDKMetaAdsCallback
                // starts with, because this callback receives no Ad.
                val vgsdkMetaAdsCallback = VGSDKMetaAdsCallback().apply {
                    this.setStatus(0)
                }
                val data = CallbackPayload.gson.toJson(vgsdkMetaAdsCallback)
                CallbackPayload(doNotRemoveIdentifier, data).sendMessageOk()
                super.rewardServerSuccess()
            }

            override fun adLoaded(ad: Ad?) {
                val vgsdkMetaAdsCallback = VGSDKMetaAdsCallback().apply {
                    this.setStatus(1)
                    this.setAdInfo(ad?.placementId ?: "")
                }
                val data = CallbackPayload.gson.toJson(vgsdkMetaAdsCallback)
                CallbackPayload(doNotRemoveIdentifier, data).sendMessageOk()
                super.adLoaded(ad)
            }

            override fun adClicked(ad: Ad?) {
                val vgsdkMetaAdsCallback = VGSDKMetaAdsCallback().apply {
                    this.setStatus(2)
                    this.setAdInfo(ad?.placementId ?: "")
                }
                val data = CallbackPayload.gson.toJson(vgsdkMetaAdsCallback)
                CallbackPayload(doNotRemoveIdentifier, data).sendMessageOk()
                super.adClicked(ad)
            }

            override fun loggingImpression(ad: Ad?) {
                val vgsdkMetaAdsCallback = VGSDKMetaAdsCallback().apply {
                    this.setStatus(3)
                    this.setAdInfo(ad?.placementId ?: "")
                }
                val data = CallbackPayload.gson.toJson(vgsdkMetaAdsCallback)
                CallbackPayload(doNotRemoveIdentifier, data).sendMessageOk()
                super.loggingImpression(ad)
            }

            // Activity destroyed and closed are separate events with separate codes, 4 and 5, so a
            // receiver that waits for one of them will not see the other's message.
            override fun rewardedVideoActivityDestroyed() {
                val vgsdkMetaAdsCallback = VGSDKMetaAdsCallback().apply {
                    this.setStatus(4)
                }
                val data = CallbackPayload.gson.toJson(vgsdkMetaAdsCallback)
                CallbackPayload(doNotRemoveIdentifier, data).sendMessageOk()
                super.rewardedVideoActivityDestroyed()
            }

            override fun rewardedVideoClosed() {
                val vgsdkMetaAdsCallback = VGSDKMetaAdsCallback().apply {
                    this.setStatus(5)
                }
                val data = CallbackPayload.gson.toJson(vgsdkMetaAdsCallback)
                CallbackPayload(doNotRemoveIdentifier, data).sendMessageOk()
                super.rewardedVideoClosed()
            }

            override fun rewardedVideoCompleted() {
                val vgsdkMetaAdsCallback = VGSDKMetaAdsCallback().apply {
                    this.setStatus(6)
                }
                val data = CallbackPayload.gson.toJson(vgsdkMetaAdsCallback)
                CallbackPayload(doNotRemoveIdentifier, data).sendMessageOk()
                super.rewardedVideoCompleted()
            }
        })
    }

    /**
     * The status table differs from the rewarded video one: 0 for reward-server success, 1 for
     * loaded, 2 for clicked, 3 for impression, 4 for closed and 5 for completed. This listener has
     * no activity-destroyed event.
     */
    fun showRewardedInterstitial(placementId: String, userId: String, currency: String, identifier: String) {
        val doNotRemoveIdentifier = NativeCrypto.decode(12577) + identifier
        VGSDKMetaAds.showRewardedInterstitial(placementId, userId, currency, object : VGSDKMetaAdsRewardedInterstitialListener() {
            override fun error(ad: Ad?, adError: AdError?) {
                val error: String = CallbackPayload.gson.toJson(PassError(adError?.errorMessage, adError?.errorCode))
                CallbackPayload(doNotRemoveIdentifier, error).sendMessageError()
                super.error(ad, adError)
            }

            override fun rewardServerFailed() {
                // This uses the same -1 code as the rewarded video path, but decodes its message
                // from a different argument.
                val error: String = CallbackPayload.gson.toJson(PassError(NativeCrypto.decode(342), -1))
                CallbackPayload(doNotRemoveIdentifier, error).sendMessageError()
                super.rewardServerFailed()
            }

            override fun rewardServerSuccess() {
                val vgsdkMetaAdsCallback = VGSDKMetaAdsCallback().apply {
                    this.setStatus(0)
                }
                val data = CallbackPayload.gson.toJson(vgsdkMetaAdsCallback)
                CallbackPayload(doNotRemoveIdentifier, data).sendMessageOk()
                super.rewardServerSuccess()
            }

            override fun adLoaded(ad: Ad?) {
                val vgsdkMetaAdsCallback = VGSDKMetaAdsCallback().apply {
                    this.setStatus(1)
                    this.setAdInfo(ad?.placementId ?: "")
                }
                val data = CallbackPayload.gson.toJson(vgsdkMetaAdsCallback)
                CallbackPayload(doNotRemoveIdentifier, data).sendMessageOk()
                super.adLoaded(ad)
            }

            override fun adClicked(ad: Ad?) {
                val vgsdkMetaAdsCallback = VGSDKMetaAdsCallback().apply {
                    this.setStatus(2)
                    this.setAdInfo(ad?.placementId ?: "")
                }
                val data = CallbackPayload.gson.toJson(vgsdkMetaAdsCallback)
                CallbackPayload(doNotRemoveIdentifier, data).sendMessageOk()
                super.adClicked(ad)
            }

            override fun loggingImpression(ad: Ad?) {
                val vgsdkMetaAdsCallback = VGSDKMetaAdsCallback().apply {
                    this.setStatus(3)
                    this.setAdInfo(ad?.placementId ?: "")
                }
                val data = CallbackPayload.gson.toJson(vgsdkMetaAdsCallback)
                CallbackPayload(doNotRemoveIdentifier, data).sendMessageOk()
                super.loggingImpression(ad)
            }

            // As with the other reward-flow events, no adInfo is attached because the callback has
            // no Ad parameter.
            override fun rewardedInterstitialClosed() {
                val vgsdkMetaAdsCallback = VGSDKMetaAdsCallback().apply {
                    this.setStatus(4)
                }
                val data = CallbackPayload.gson.toJson(vgsdkMetaAdsCallback)
                CallbackPayload(doNotRemoveIdentifier, data).sendMessageOk()
                super.rewardedInterstitialClosed()
            }

            // Completed is code 5 here but 6 for rewarded video, so the receiver must interpret
            // the status by ad type.
            override fun rewardedInterstitialCompleted() {
                val vgsdkMetaAdsCallback = VGSDKMetaAdsCallback().apply {
                    this.setStatus(5)
                }
                val data = CallbackPayload.gson.toJson(vgsdkMetaAdsCallback)
                CallbackPayload(doNotRemoveIdentifier, data).sendMessageOk()
                super.rewardedInterstitialCompleted()
            }
        })
    }
}
