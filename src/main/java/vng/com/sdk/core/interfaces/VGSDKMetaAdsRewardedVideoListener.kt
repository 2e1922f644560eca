/*
 * Turns Facebook ads rewarded-video callbacks into SDK events and lets the listener pass through a
 * Parcel. Each final on... callback logs first. Then, inside CoroutineExtensions.execute, it gets
 * the LoginEventBus for SdkCore and BroadcastReceiverRegistry and posts a BroadcastResult that
 * wraps the matching AdResult. Parceling carries no listener state: one marker int is written and
 * read back, and a new instance is built.
 */
package vng.com.sdk.core.interfaces

import android.os.Parcel
import android.os.Parcelable
import com.facebook.ads.S2SRewardedVideoAdExtendedListener
import vng.com.sdk.internal.AdResult
import vng.com.sdk.internal.BroadcastResult
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.LoginEventBus
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.extensions.CoroutineExtensions
import app.guard.rhla

open class VGSDKMetaAdsRewardedVideoListener : VGSDKMetaAdsListener(), S2SRewardedVideoAdExtendedListener {
    open fun rewardServerFailed() {}

    /**
     * Final, so subclasses cannot skip the broadcast. The five callbacks in this class share this
     * shape and differ only in the AdResult value and the two strings passed to getInstance and
     * post.
     */
    final override fun onRewardServerFailed() {
        printLog()
        CoroutineExtensions.execute {
            LoginEventBus.getInstance(SdkCore, rhla.htr(14211), BroadcastReceiverRegistry).post(
                BroadcastResult(AdResult.RewardServerFailed), rhla.htr(14212))
        }
    }

    open fun rewardServerSuccess() {}

    final override fun onRewardServerSuccess() {
        printLog()
        CoroutineExtensions.execute {
            LoginEventBus.getInstance(SdkCore, rhla.htr(10288), BroadcastReceiverRegistry).post(
                BroadcastResult(AdResult.RewardServerSuccess), rhla.htr(10289))
        }
    }


    open fun rewardedVideoActivityDestroyed() {}

    final override fun onRewardedVideoActivityDestroyed() {
        printLog()
        CoroutineExtensions.execute {
            LoginEventBus.getInstance(SdkCore, rhla.htr(5796), BroadcastReceiverRegistry).post(
                BroadcastResult(AdResult.RewardedVideoDestroyed), rhla.htr(5797))
        }
    }

    open fun rewardedVideoClosed() {}

    final override fun onRewardedVideoClosed() {
        printLog()
        CoroutineExtensions.execute {
            LoginEventBus.getInstance(SdkCore, rhla.htr(7333), BroadcastReceiverRegistry).post(
                BroadcastResult(AdResult.RewardedVideoClosed), rhla.htr(7334))
        }
    }

    open fun rewardedVideoCompleted() {}

    final override fun onRewardedVideoCompleted() {
        printLog()
        CoroutineExtensions.execute {
            LoginEventBus.getInstance(SdkCore, rhla.htr(16032), BroadcastReceiverRegistry).post(
                BroadcastResult(AdResult.RewardedVideoCompleted), rhla.htr(16033))
        }
    }

    /**
     * Returns 0 because writeToParcel writes no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes one marker int, and createFromParcel must read exactly one int so the parcel position
     * stays aligned for later reads.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    /**
     * Named CREATOR so the companion compiles to the static CREATOR field that Android's
     * Parcelable unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<VGSDKMetaAdsRewardedVideoListener> {
        override fun createFromParcel(parcel: Parcel): VGSDKMetaAdsRewardedVideoListener {
            parcel.readInt()
            // The marker is discarded and a plain default listener is returned, so neither a
            // subclass type nor any instance state survives unparceling.
            return VGSDKMetaAdsRewardedVideoListener()
        }

        override fun newArray(size: Int): Array<VGSDKMetaAdsRewardedVideoListener?> {
            return arrayOfNulls(size)
        }
    }
}
