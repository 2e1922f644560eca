/*
 * Relays Meta's rewarded-interstitial server-to-server callbacks the same way the base listener
 * relays generic ad events. Each final on* callback logs its own name through printLog, then
 * inside runInScope builds a poster from SdkCore and BroadcastReceiverRegistry and posts a fixed
 * AdResult with its event key. The parcel form carries no state: one int is written, and Creator
 * rebuilds a fresh listener.
 */
package vng.com.sdk.core.interfaces

import android.os.Parcel
import android.os.Parcelable
import com.facebook.ads.S2SRewardedInterstitialAdListener
import app.guard.NativeCrypto
import vng.com.sdk.internal.AdResult
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.ResultEnvelope
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.extensions.runInScope
import vng.com.sdk.internal.resultPoster

/**
 * Extend the ad listener with additional callbacks for rewarded interstitial fullscreen
 * ads.
 */
public open class VGSDKMetaAdsRewardedInterstitialListener :
    VGSDKMetaAdsListener(),
    S2SRewardedInterstitialAdListener {

    /**
     * Override point for a successful reward validation; empty by default.
     */
    public open fun rewardServerSuccess(): Unit = Unit

    /**
     * Override point for a failed reward validation; empty by default.
     */
    public open fun rewardServerFailed(): Unit = Unit

    /**
     * Override point for a completed rewarded interstitial ad; empty by default.
     */
    public open fun rewardedInterstitialCompleted(): Unit = Unit

    /**
     * Override point for a closed rewarded interstitial ad; empty by default.
     */
    public open fun rewardedInterstitialClosed(): Unit = Unit

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // This int is only a marker; createFromParcel reads and discards exactly one int, so any
        // field added here must be read back in the same order there.
        parcel.writeInt(1)
    }


    final override fun onRewardServerFailed() {
        // With no arguments the log holds just the caller's name, because printLog reads stack
        // frame 1, which is this callback.
        printLog()
        runInScope {
            // Unlike the base class events, these results are argument-free objects, so no Ad
            // reference is posted.
            resultPoster(SdkCore, NativeCrypto.decrypt(12548), BroadcastReceiverRegistry).postResult(
                result = ResultEnvelope(AdResult.RewardServerFailed),
                event = NativeCrypto.decrypt(12549)
            )
        }
    }

    final override fun onRewardServerSuccess() {
        printLog()
        runInScope {
            resultPoster(SdkCore, NativeCrypto.decrypt(6352), BroadcastReceiverRegistry).postResult(
                result = ResultEnvelope(AdResult.RewardServerSuccess),
                event = NativeCrypto.decrypt(6353)
            )
        }
    }

    final override fun onRewardedInterstitialClosed() {
        printLog()
        runInScope {
            resultPoster(SdkCore, NativeCrypto.decrypt(9750), BroadcastReceiverRegistry).postResult(
                result = ResultEnvelope(AdResult.RewardedInterstitialClosed),
                event = NativeCrypto.decrypt(9751)
            )
        }
    }

    final override fun onRewardedInterstitialCompleted() {
        printLog()
        runInScope {
            resultPoster(SdkCore, NativeCrypto.decrypt(17443), BroadcastReceiverRegistry).postResult(
                result = ResultEnvelope(AdResult.RewardedInterstitialCompleted),
                event = NativeCrypto.decrypt(17444)
            )
        }
    }

    public class Creator : Parcelable.Creator<VGSDKMetaAdsRewardedInterstitialListener> {
        override fun createFromParcel(parcel: Parcel): VGSDKMetaAdsRewardedInterstitialListener {
            parcel.readInt()
            // Always builds this base class, so a parcelled subclass comes back as a plain
            // listener whose override points do nothing.
            return VGSDKMetaAdsRewardedInterstitialListener()
        }

        override fun newArray(i: Int): Array<VGSDKMetaAdsRewardedInterstitialListener?> {
            // Slots start null, which the nullable element type allows.
            return arrayOfNulls(i)

        }
    }

    public companion object {
        /**
         * JvmField makes CREATOR a static Java field, which Android's Parcel looks up by name when
         * unparcelling.
         */
        @JvmField
        public val CREATOR: Parcelable.Creator<VGSDKMetaAdsRewardedInterstitialListener> = Creator()
    }
}
