/*
 * Bridges calls from a Unity caller to the PASS SDK. Each public method logs, then forwards its
 * arguments to a PASS call. Where PASS reports back, the result is turned into JSON with
 * CallbackPayload.gson and sent through a CallbackPayload keyed by the caller's identifier.
 * Success goes out via sendMessageOk and errors via sendMessageError, with error text wrapped in a
 * PassError. Arguments that arrive as JSON strings are parsed with the same Gson instance. In the
 * IronSource methods, ad events become a PassISRewardedVideo whose rewardedVideoStatus number
 * tells the receiver which event fired.
 */
package com.quadeno.passsdk_unity_wrapper

import android.util.Log
import com.google.gson.reflect.TypeToken
import com.quadeno.passsdk_unity_wrapper.model.PassError
import com.quadeno.passsdk_unity_wrapper.model.PassISRewardedVideo
import vng.com.sdk.PASS
import vng.com.sdk.core.data.models.AdColonyAdapter
import vng.com.sdk.core.data.models.AppLovinAdapter
import vng.com.sdk.core.data.models.FyberAdapter
import vng.com.sdk.core.data.models.GoogleAdManagerAdapter
import vng.com.sdk.core.data.models.GoogleAdMobAdapter
import vng.com.sdk.core.data.models.GoogleBiddingAdapter
import vng.com.sdk.core.data.models.InMobiAdapter
import vng.com.sdk.core.data.models.IronAdapter
import vng.com.sdk.core.data.models.MetaAudienceNetworkAdapter
import vng.com.sdk.core.data.models.MintegralAdapter
import vng.com.sdk.core.data.models.PangleAdapter
import vng.com.sdk.core.data.models.RewardVideo
import vng.com.sdk.core.data.models.TapjoyAdapter
import vng.com.sdk.core.data.models.UnityAdsAdapter
import vng.com.sdk.core.data.models.VungleAdapter
import vng.com.sdk.core.interfaces.CleverTapInAppNotificationButtonListener
import vng.com.sdk.core.interfaces.PassInitIronSourceCallback
import vng.com.sdk.core.interfaces.PassLevelPlayRewardedVideoListener
import vng.com.sdk.core.interfaces.RemoteConfigListener
import vng.com.sdk.core.interfaces.ShowPageListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import app.guard.rhla

/**
 * Holds no instance fields, so every method stands alone and none depends on another having been
 * called first on the same instance.
 */
class PassSDKEngageWrapper {
    companion object {
        @JvmField
        val TAG: String? = null

        init {
            // static setup done by the native helper
            rhla.pqvdq(PassSDKEngageWrapper::class.java, 30676, 30676)
        }
    }

    /**
     * Reports back under identifier. An error becomes a JSON PassError holding only the error
     * message, which is null when PASS passes no error. Completion sends a fixed text from
     * rhla.htr on the Ok channel.
     */
    fun showWebView(url: String, identifier: String) {
        Log.d(rhla.htr(12715), rhla.htr(12714) + url)
        PASS.showWebView(url, object : ShowPageListener {
            override fun onError(error: Error?) {
                val error = PassError(error?.message, null)
                CallbackPayload(identifier, CallbackPayload.gson.toJson(error)).sendMessageError()
            }

            override fun onComplete() {
                CallbackPayload(identifier, rhla.htr(6829)).sendMessageOk()
            }
        })
    }

    /**
     * On success the whole config map is serialized into one JSON object and sent under
     * identifier. On failure a PassError with fixed text goes out on the Error channel.
     */
    fun firebaseRemoteConfig(identifier: String) {
        Log.d(rhla.htr(12687), rhla.htr(12688))
        PASS.fetchConfig(object : RemoteConfigListener {
            override fun onSuccess(configInfo: MutableMap<*, *>) {
                val gson = CallbackPayload.gson.toJson(configInfo)
                CallbackPayload(identifier, gson).sendMessageOk()
            }

            override fun onFail() {
                val error = PassError(rhla.htr(14298), null)
                CallbackPayload(identifier, CallbackPayload.gson.toJson(error)).sendMessageError()
            }
        })
    }

    fun initIronSource(identifier: String) {
        Log.d(rhla.htr(12690), rhla.htr(12691))
        // Every event from both listeners below reports under this one prefixed identifier. The
        // receiver therefore gets a stream of messages on a single id rather than one reply, and
        // must tell them apart by rewardedVideoStatus or by the Ok/Error channel.
        val doNotRemoveIdentifier = rhla.htr(12692) + identifier
        // Status codes used here are 0 available, 1 unavailable, 2 opened, 3 show failed, 4
        // clicked, 5 rewarded, 6 closed, and 7 for init complete. The receiver decodes events by
        // these numbers, so changing one breaks it.
        PASS.initIronSource(object : PassLevelPlayRewardedVideoListener() {
            override fun adClicked(placement: Placement?, adInfo: AdInfo?) {
                super.adClicked(placement, adInfo)
                Log.d(rhla.htr(13271), rhla.htr(13272))
                val iSRewardedVideo = PassISRewardedVideo()
                iSRewardedVideo.rewardedVideoStatus = 4
                // adInfo and placement are each serialized into their own JSON string and then
                // embedded in the outer JSON, so the receiver must parse twice. A null argument
                // gives the text null.
                iSRewardedVideo.adInfo = CallbackPayload.gson.toJson(adInfo)
                iSRewardedVideo.placement = CallbackPayload.gson.toJson(placement)
                val gson = CallbackPayload.gson.toJson(iSRewardedVideo)
                CallbackPayload(doNotRemoveIdentifier, gson).sendMessageOk()
            }

            override fun adRewarded(placement: Placement?, adInfo: AdInfo?) {
                super.adRewarded(placement, adInfo)
                Log.d(rhla.htr(13284), rhla.htr(13285))
                val iSRewardedVideo = PassISRewardedVideo()
                iSRewardedVideo.rewardedVideoStatus = 5
                iSRewardedVideo.adInfo = CallbackPayload.gson.toJson(adInfo)
                iSRewardedVideo.placement = CallbackPayload.gson.toJson(placement)
                val gson = CallbackPayload.gson.toJson(iSRewardedVideo)
                CallbackPayload(doNotRemoveIdentifier, gson).sendMessageOk()
            }

            override fun adShowFailed(ironSourceError: IronSourceError?, adInfo: AdInfo?) {
                super.adShowFailed(ironSourceError, adInfo)
                Log.d(rhla.htr(13289), rhla.htr(13290))
                val iSRewardedVideo = PassISRewardedVideo()
                iSRewardedVideo.rewardedVideoStatus = 3
                iSRewardedVideo.adInfo = CallbackPayload.gson.toJson(adInfo)
                // A show failure still goes out on the Ok channel with status 3. The
                // IronSourceError is serialized into message rather than sent as a PassError.
                iSRewardedVideo.message = CallbackPayload.gson.toJson(ironSourceError)
                val adShowFailed = CallbackPayload.gson.toJson(iSRewardedVideo)
                CallbackPayload(doNotRemoveIdentifier, adShowFailed).sendMessageOk()
            }

            override fun adClosed(adInfo: AdInfo?) {
                super.adClosed(adInfo)
                Log.d(rhla.htr(13276), rhla.htr(13277))
                val iSRewardedVideo = PassISRewardedVideo()
                iSRewardedVideo.rewardedVideoStatus = 6
                iSRewardedVideo.adInfo = CallbackPayload.gson.toJson(adInfo)
                val adClosed = CallbackPayload.gson.toJson(iSRewardedVideo)
                CallbackPayload(doNotRemoveIdentifier, adClosed).sendMessageOk()
            }

            override fun adAvailable(adInfo: AdInfo?) {
                super.adAvailable(adInfo)
                Log.d(rhla.htr(13267), rhla.htr(13268))
                val iSRewardedVideo = PassISRewardedVideo()
                iSRewardedVideo.rewardedVideoStatus = 0
                iSRewardedVideo.adInfo = CallbackPayload.gson.toJson(adInfo)
                val iron = CallbackPayload.gson.toJson(iSRewardedVideo)
                CallbackPayload(doNotRemoveIdentifier, iron).sendMessageOk()
            }

            override fun adUnavailable() {
                super.adUnavailable()
                Log.d(rhla.htr(13294), rhla.htr(13295))
                val iSRewardedVideo = PassISRewardedVideo()
                iSRewardedVideo.rewardedVideoStatus = 1
                // This callback receives no adInfo, so only the status and a fixed message are
                // set.
                iSRewardedVideo.message = rhla.htr(13296)
                val iron = CallbackPayload.gson.toJson(iSRewardedVideo)
                CallbackPayload(doNotRemoveIdentifier, iron).sendMessageOk()
            }

            override fun adOpened(adInfo: AdInfo?) {
                super.adOpened(adInfo)
                Log.d(rhla.htr(13280), rhla.htr(13281))
                val iSRewardedVideo = PassISRewardedVideo()
                iSRewardedVideo.rewardedVideoStatus = 2
                iSRewardedVideo.adInfo = CallbackPayload.gson.toJson(adInfo)
                val iron = CallbackPayload.gson.toJson(iSRewardedVideo)
                CallbackPayload(doNotRemoveIdentifier, iron).sendMessageOk()
            }

            // Unlike the ad events, this listener failure goes out on the Error channel as a
            // PassError and carries no status number.
            override fun failed() {
                Log.d(rhla.htr(13298), rhla.htr(13299))
                val error = PassError(rhla.htr(13300), null)
                CallbackPayload(doNotRemoveIdentifier, CallbackPayload.gson.toJson(error)).sendMessageError()
            }
        }, object : PassInitIronSourceCallback {
            override fun onComplete() {
                val iSRewardedVideo = PassISRewardedVideo()
                // Initialization success reuses the same identifier as the ad events, with status
                // 7 and no ad data.
                iSRewardedVideo.rewardedVideoStatus = 7
                val gson = CallbackPayload.gson.toJson(iSRewardedVideo)
                CallbackPayload(doNotRemoveIdentifier, gson).sendMessageOk()
            }

            // An init failure is reported as a PassError on the Error channel, so the receiver
            // sees it apart from any status-carrying message.
            override fun onFail() {
                val error = PassError(rhla.htr(16077), null)
                CallbackPayload(
                    doNotRemoveIdentifier,
                    CallbackPayload.gson.toJson(error)
                ).sendMessageError()
            }
        })

    }

    /**
     * Expects a JSON array of adapter codes, for example "[1,4,99]". Here 1 adds AppLovinAdapter,
     * 4 adds GoogleAdMobAdapter, and 99 matches no branch and is only logged. The list keeps input
     * order and repeats and is handed to PASS in one call. "[]" passes an empty list, and
     * malformed JSON makes fromJson throw before PASS is called.
     */
    fun ironSourceSetMetaData(adapters: String) {
        val data = rhla.htr(12699) + adapters
        Log.d(rhla.htr(12700), data)
        val type = object : TypeToken<List<Int>>() {}.type
        val prices: List<Int> = CallbackPayload.gson.fromJson(adapters, type)
        val adapterList = arrayListOf<IronAdapter>()
        for (price in prices) {
            // Codes 0 to 12 each map to one fixed adapter, so renumbering them breaks any caller
            // that sends these codes.
            when (price) {
                0 -> adapterList.add(AdColonyAdapter())
                1 -> adapterList.add(AppLovinAdapter())
                2 -> adapterList.add(FyberAdapter())
                3 -> adapterList.add(GoogleAdManagerAdapter())
                4 -> adapterList.add(GoogleAdMobAdapter())
                5 -> adapterList.add(GoogleBiddingAdapter())
                6 -> adapterList.add(InMobiAdapter())
                7 -> adapterList.add(MetaAudienceNetworkAdapter())
                8 -> adapterList.add(MintegralAdapter())
                9 -> adapterList.add(PangleAdapter())
                10 -> adapterList.add(TapjoyAdapter())
                11 -> adapterList.add(VungleAdapter())
                12 -> adapterList.add(UnityAdsAdapter())
                else -> {
                    Log.d(rhla.htr(12700), rhla.htr(12699) + price)
                }
            }
        }
        PASS.setIronSourceAdapter(adapterList)
    }

    /**
     * Expects a JSON object. The placement name is read with toString, so a number comes out in
     * Gson's double form, such as 3.0, and a missing key becomes the text null. The track-network
     * flag must be a JSON string: "true" in any letter case gives true, and any other text or a
     * missing key gives false.
     */
    fun ironSourceShowVideoAd(params: String) {
        val data = rhla.htr(12702) + params
        Log.d(rhla.htr(12703), data)
        val type = object : TypeToken<Map<String, Any>>() {}.type
        val card: Map<String, Any?> = CallbackPayload.gson.fromJson(params, type)
        PASS.showVideoAds(
            RewardVideo.RewardBuilder()
                .setPlacementName(card[rhla.htr(12704)].toString())
                .setTrackNetworkState((card[rhla.htr(12705)] as String?).toBoolean())
                .buildReward()
        )
    }

    /**
     * Only logs and forwards; nothing is reported back to the caller, so there is no identifier.
     */
    fun ironSourceInitAdQuality() {
        Log.d(rhla.htr(12693), rhla.htr(12694))
        PASS.initAdQuality()
    }

    /**
     * Like the method above, this sends no result back; any outcome of the check stays inside
     * PASS.
     */
    fun ironSourceValidateIntegration() {
        Log.d(rhla.htr(12706), rhla.htr(12707))
        PASS.validateIntegration()
    }

    /**
     * The id is passed to PASS unchanged and also written to the debug log.
     */
    fun ironSourceSetDynamicUserId(dynamicUserId: String) {
        Log.d(rhla.htr(12697), rhla.htr(12696) + dynamicUserId)
        PASS.setDynamicUserId(dynamicUserId)
    }

    /**
     * Registers a click listener with PASS rather than handling a click itself. Each later button
     * click sends its string map as a JSON object under the prefixed identifier, and a null
     * payload is sent as the text null.
     */
    fun onCleverTapInAppButtonClick(identifier: String) {
        Log.d(rhla.htr(12709), rhla.htr(12710))
        val doNotRemoveIdentifier = rhla.htr(12711) + identifier

        PASS.setCleverTapInAppNotificationButtonListener(object : CleverTapInAppNotificationButtonListener() {
            override fun onCleverTapInAppButtonClick(payload: HashMap<String, String?>?) {
                val gson = CallbackPayload.gson.toJson(payload)
                CallbackPayload(doNotRemoveIdentifier, gson).sendMessageOk()
            }
        })
    }

}
