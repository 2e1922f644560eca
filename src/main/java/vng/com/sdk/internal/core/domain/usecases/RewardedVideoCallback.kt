/*
 * Rewarded-video listener that shares its owner and continuation with InitializationCallback.
 * Whichever of the two acts first resumes the continuation and sets the owner state, which keeps
 * the other from resuming. Only onAdUnavailable does anything. Unless the owner is already
 * INITIALIZED, it marks the owner UNAVAILABLE, replaces its listener with a new
 * PassLevelPlayRewardedVideoListener and resumes with a Failed status. Every other callback
 * returns Unit.
 */
package vng.com.sdk.internal.core.domain.usecases

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import app.guard.NativeCrypto
import vng.com.sdk.core.interfaces.PassLevelPlayRewardedVideoListener
import vng.com.sdk.internal.IronSourceStatus
import vng.com.sdk.internal.IronSourceUseCase
import vng.com.sdk.internal.core.domain.resources.Resource

class RewardedVideoCallback(
    private val owner: IronSourceUseCase,
    private val continuation: Continuation<Resource<IronSourceStatus>>,
) : LevelPlayRewardedVideoListener {

    override fun onAdAvailable(adInfo: AdInfo?) = Unit

    override fun onAdUnavailable() =
        when (owner.state) {
            // After initialization has completed, the continuation is already resumed, so an
            // unavailable ad is ignored rather than resuming the continuation twice.
            IronSourceUseCase.State.INITIALIZED -> Unit
            else -> {
                owner.state = IronSourceUseCase.State.UNAVAILABLE
                owner.listenerProvider = PassLevelPlayRewardedVideoListener()
                IronSource.setLevelPlayRewardedVideoListener(owner.rewardedVideoListener)
                // Failure is reported as a Success resource carrying a Failed status, so callers
                // must inspect the status and not the resource type.
                continuation.resume(
                    Resource.Success(
                        1,
                        "",
                        IronSourceStatus.Failed(NativeCrypto.htr(14929)),
                    ),
                )
            }
        }

    override fun onAdOpened(adInfo: AdInfo?) = Unit

    override fun onAdShowFailed(ironSourceError: IronSourceError?, adInfo: AdInfo?) = Unit

    override fun onAdRewarded(placement: Placement?, adInfo: AdInfo?) = Unit

    override fun onAdClicked(placement: Placement?, adInfo: AdInfo?) = Unit

    override fun onAdClosed(adInfo: AdInfo?) = Unit
}
