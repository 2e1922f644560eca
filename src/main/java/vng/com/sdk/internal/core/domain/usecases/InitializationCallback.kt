/*
 * Finishes a suspended IronSource initialization. On completion, unless the owner is already
 * UNAVAILABLE, it applies consent and the owner's stored params, marks the owner INITIALIZED,
 * installs a new PassLevelPlayRewardedVideoListener as the rewarded-video listener and resumes the
 * waiting coroutine with Ready. It shares its owner and continuation with RewardedVideoCallback.
 */
package vng.com.sdk.internal.core.domain.usecases

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.sdk.InitializationListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import app.guard.NativeCrypto
import vng.com.sdk.core.interfaces.PassLevelPlayRewardedVideoListener
import vng.com.sdk.internal.IronSourceStatus
import vng.com.sdk.internal.IronSourceUseCase
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.toBooleanValue

internal class InitializationCallback(
    private val owner: IronSourceUseCase,
    private val continuation: Continuation<Resource<IronSourceStatus>>,
) : InitializationListener {
    override fun onInitializationComplete() =
        when (owner.state) {
            // UNAVAILABLE means RewardedVideoCallback has already resumed the continuation, and
            // resuming it a second time would throw.
            IronSourceUseCase.State.UNAVAILABLE -> Unit
            else -> {
                owner.release()
                (owner.ironSourceInfo
                    ?.params?.get(NativeCrypto.htr(14930)) as? String)
                    ?.toBooleanValue()
                    ?.let(IronSource::setConsent)
                // Every param entry goes through applyEntry, including the one already read for
                // consent.
                owner.ironSourceInfo
                    ?.params
                    ?.entries
                    ?.forEach(owner::applyEntry)
                owner.state = IronSourceUseCase.State.INITIALIZED
                owner.listenerProvider = PassLevelPlayRewardedVideoListener()
                IronSource.setLevelPlayRewardedVideoListener(owner.rewardedVideoListener)
                continuation.resume(Resource.Success(1, "", IronSourceStatus.Ready))
            }
        }
}
