/*
 * Receives the rewarded-video events broadcast under its key and forwards each one to the game's
 * listener by matching the IronSourceStatus subtype. The ad network's objects arrive as Any?
 * inside the status and are cast back here to AdInfo, Placement or IronSourceError.
 */
package vng.com.sdk.internal

import android.content.Context
import app.guard.NativeCrypto
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import vng.com.sdk.core.interfaces.PassLevelPlayRewardedVideoListener

/**
 * Hands each rewarded-video event that PassLevelPlayRewardedVideoListener sends under [key] to the
 * game's [listener], for as long as it stays registered.
 */
internal class IronSourceEventReceiver(key: String, private val listener: PassLevelPlayRewardedVideoListener) :
    ActivityResultReceiver<BroadcastResult<IronSourceStatus>>(key) {
    /**
     * Returning false marks the receiver as not single-use, so one receiver can take every event
     * of an ad session.
     */
    override val isSingleUse: Boolean
        get() = false

    override fun onResult(context: Context, data: BroadcastResult<IronSourceStatus>) {
        // A null passes each nullable cast as null, but an object of another type throws
        // ClassCastException. Ready falls to else and reaches the listener as nothing.
        when (val status = data.data) {
            is IronSourceStatus.AdAvailable -> listener.adAvailable(status.adInfo as AdInfo?)
            is IronSourceStatus.AdUnavailable -> listener.adUnavailable()
            is IronSourceStatus.AdOpened -> listener.adOpened(status.adInfo as AdInfo?)
            is IronSourceStatus.AdClosed -> listener.adClosed(status.adInfo as AdInfo?)
            is IronSourceStatus.AdClicked -> listener.adClicked(status.placement as Placement?, status.adInfo as AdInfo?)
            is IronSourceStatus.AdRewarded -> listener.adRewarded(status.placement as Placement?, status.adInfo as AdInfo?)
            is IronSourceStatus.AdShowFailed -> listener.adShowFailed(status.error as IronSourceError?, status.adInfo as AdInfo?)
            is IronSourceStatus.Failed -> listener.failed()
            else -> Unit
        }
    }

    companion object {
        /** The keys the listener sends its events under, one per event. */
        val keys get() = listOf(2981, 18310, 17812, 14750, 3533, 6474, 16865, 323).map { NativeCrypto.htr(it) }
    }
}
