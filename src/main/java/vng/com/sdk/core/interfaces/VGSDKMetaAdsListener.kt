package vng.com.sdk.core.interfaces

import android.os.Parcelable
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import app.guard.NativeCrypto
import vng.com.sdk.internal.AdResult
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.ResultEnvelope
import vng.com.sdk.internal.SdkLogger
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.extensions.runInScope
import vng.com.sdk.internal.resultPoster

/**
 * An ad listener that can be parcelled. Each ad event is logged and posted as an [AdResult].
 */
public abstract class VGSDKMetaAdsListener : AdListener, Parcelable {

    /**
     * Evaluated once per instance when the listener is constructed, and used as the log tag for
     * every event.
     */
    private val TAG = NativeCrypto.decrypt(8129)

    /**
     * Unlike the other callbacks this one is open, so an override replaces both the log and the
     * post unless it calls super.
     */
    override fun onAdLoaded(ad: Ad?) {
        printLog("${NativeCrypto.decrypt(8131)}$ad")
        runInScope {
            resultPoster(SdkCore, NativeCrypto.decrypt(10655), BroadcastReceiverRegistry).postResult(
                result = ResultEnvelope(AdResult.Loaded(ad)),
                event = NativeCrypto.decrypt(10656)
            )
        }
    }

    final override fun onError(ad: Ad?, error: AdError?) {
        // The ?. calls mean a null ad or error logs the text "null" instead of throwing.
        printLog("${NativeCrypto.decrypt(8132)}${ad?.placementId}${NativeCrypto.decrypt(8133)}${error?.errorCode} ${error?.errorMessage}")
        runInScope {
            resultPoster(SdkCore, NativeCrypto.decrypt(14030), BroadcastReceiverRegistry).postResult(
                result = ResultEnvelope(AdResult.Error(ad, error)),
                event = NativeCrypto.decrypt(14031)
            )
        }
    }

    final override fun onAdClicked(ad: Ad?) {
        printLog("${NativeCrypto.decrypt(8130)}$ad")
        runInScope {
            resultPoster(SdkCore, NativeCrypto.decrypt(15153), BroadcastReceiverRegistry).postResult(
                result = ResultEnvelope(AdResult.Clicked(ad)),
                event = NativeCrypto.decrypt(15154)
            )
        }
    }

    final override fun onLoggingImpression(ad: Ad?) {
        printLog("${NativeCrypto.decrypt(8134)}$ad")
        runInScope {
            resultPoster(SdkCore, NativeCrypto.decrypt(12730), BroadcastReceiverRegistry).postResult(
                result = ResultEnvelope(AdResult.Impression(ad)),
                event = NativeCrypto.decrypt(12731)
            )
        }
    }

    /**
     * Override point for a loaded ad; empty by default.
     */
    public open fun adLoaded(ad: Ad?): Unit = Unit

    /**
     * Override point for a failed ad; empty by default.
     */
    public open fun error(ad: Ad?, error: AdError?): Unit = Unit

    /**
     * Override point for a clicked ad; empty by default.
     */
    public open fun adClicked(ad: Ad?): Unit = Unit

    /**
     * Override point for a logged ad impression; empty by default.
     */
    public open fun loggingImpression(ad: Ad?): Unit = Unit

    /**
     * Logs the calling method's name followed by the given values.
     */
    internal fun printLog(vararg msg: Any?) {
        // Frame 0 is printLog itself, so frame 1 is the callback that called it, e.g.
        // onRewardServerFailed. With no arguments only the name and separator are logged.
        SdkLogger.log(TAG, "${Throwable().stackTrace[1].methodName}${NativeCrypto.decrypt(8136)}${msg.joinToString()}")
    }
}
