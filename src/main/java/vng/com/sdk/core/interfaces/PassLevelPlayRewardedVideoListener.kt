/*
 * Receives rewarded-video callbacks from the ironSource LevelPlay SDK, logs each one, and
 * rebroadcasts it as an ApiResult wrapping the matching IronSourceStatus. Each final callback runs
 * the same steps: it logs the call with its arguments, then, inside launchSafely, resolves the
 * BroadcastReceiverRegistry from SdkCore and dispatches the result with a per-event key. The open
 * ad-prefixed methods are empty hooks that the shown callbacks do not invoke.
 */
package vng.com.sdk.core.interfaces

import android.os.Parcelable
import app.guard.NativeCrypto
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
import kotlinx.parcelize.Parcelize
import vng.com.sdk.internal.ApiResult
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.IronSourceStatus
import vng.com.sdk.internal.Logger
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.extensions.launchSafely

/**
 * Parcelize writes only primary-constructor properties, and this class has none, so a parcelled
 * instance carries no state and TAG is rebuilt on each new instance.
 */
@Parcelize
open class PassLevelPlayRewardedVideoListener : LevelPlayRewardedVideoListener, Parcelable {

    private val TAG = NativeCrypto.htr(4679)
    /**
     * Prefixes the log line with the caller's method name: stack frame 0 is printLog itself and
     * frame 1 is the caller, so a call from onAdClosed logs under onAdClosed. With no messages,
     * joinToString gives an empty string.
     */
    private fun printLog(vararg messages: Any?) {
        Logger.logger.log(
            TAG, "${Throwable().stackTrace[1].methodName}${NativeCrypto.htr(4680)}${
                messages.joinToString()
            }"
        )
    }

    open fun adAvailable(adInfo: AdInfo?) {}

    open fun adClicked(placement: Placement?, adInfo: AdInfo?) {}

    open fun adClosed(adInfo: AdInfo?) {}

    open fun adOpened(adInfo: AdInfo?) {}

    open fun adRewarded(placement: Placement?, adInfo: AdInfo?) {}

    open fun adShowFailed(ironSourceError: IronSourceError?, adInfo: AdInfo?) {}

    open fun adUnavailable() {}

    open fun failed() {}

    /**
     * Final, so subclasses cannot replace the logging and dispatch. The single concatenated string
     * passes through joinToString unchanged.
     */
    final override fun onAdAvailable(adInfo: AdInfo?) {
        printLog(NativeCrypto.htr(4681) + adInfo)
        // The registry lookup and dispatch run inside launchSafely, and each event uses its own
        // resolve key and dispatch key.
        launchSafely {
            SdkCore.resolve(NativeCrypto.htr(2980), BroadcastReceiverRegistry).dispatch(
                ApiResult(IronSourceStatus.AdAvailable(adInfo)),
                NativeCrypto.htr(2981)
            )
        }
    }

    final override fun onAdClicked(placement: Placement?, adInfo: AdInfo?) {
        printLog(NativeCrypto.htr(4682) + placement + NativeCrypto.htr(4683) + adInfo)
        launchSafely {
            SdkCore.resolve(NativeCrypto.htr(18309), BroadcastReceiverRegistry).dispatch(
                ApiResult(IronSourceStatus.AdClicked(placement, adInfo)),
                NativeCrypto.htr(18310)
            )
        }
    }

    final override fun onAdClosed(adInfo: AdInfo?) {
        printLog(NativeCrypto.htr(4684) + adInfo)
        launchSafely {
            SdkCore.resolve(NativeCrypto.htr(17811), BroadcastReceiverRegistry).dispatch(
                ApiResult(IronSourceStatus.AdClosed(adInfo)),
                NativeCrypto.htr(17812)
            )
        }
    }

    final override fun onAdOpened(adInfo: AdInfo?) {
        printLog(NativeCrypto.htr(4685) + adInfo)
        launchSafely {
            SdkCore.resolve(NativeCrypto.htr(14749), BroadcastReceiverRegistry).dispatch(
                ApiResult(IronSourceStatus.AdOpened(adInfo)),
                NativeCrypto.htr(14750)
            )
        }
    }

    final override fun onAdRewarded(placement: Placement?, adInfo: AdInfo?) {
        printLog(NativeCrypto.htr(4686) + placement + NativeCrypto.htr(4687) + adInfo)
        launchSafely {
            SdkCore.resolve(NativeCrypto.htr(3532), BroadcastReceiverRegistry).dispatch(
                ApiResult(IronSourceStatus.AdRewarded(placement, adInfo)),
                NativeCrypto.htr(3533)
            )
        }
    }

    final override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) {
        printLog(NativeCrypto.htr(4688) + error + NativeCrypto.htr(4689) + adInfo)
        launchSafely {
            SdkCore.resolve(NativeCrypto.htr(6473), BroadcastReceiverRegistry).dispatch(
                ApiResult(IronSourceStatus.AdShowFailed(error, adInfo)),
                NativeCrypto.htr(6474)
            )
        }
    }

    /**
     * Takes no arguments, so the log line holds only the method name. AdUnavailable is dispatched
     * as a single shared value rather than a new instance.
     */
    final override fun onAdUnavailable() {
        printLog()
        launchSafely {
            SdkCore.resolve(NativeCrypto.htr(16864), BroadcastReceiverRegistry).dispatch(
                ApiResult(IronSourceStatus.AdUnavailable),
                NativeCrypto.htr(16865)
            )
        }
    }

    /**
     * Unlike the others, this is neither an override nor final, so subclasses may replace it. Each
     * call dispatches a fresh Failed instance.
     */
    fun onFailed() {
        printLog()
        launchSafely {
            SdkCore.resolve(NativeCrypto.htr(322), BroadcastReceiverRegistry).dispatch(
                ApiResult(IronSourceStatus.Failed()),
                NativeCrypto.htr(323)
            )
        }
    }
}
