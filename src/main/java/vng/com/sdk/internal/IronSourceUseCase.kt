package vng.com.sdk.internal

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
import javax.inject.Inject
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import vng.com.sdk.core.interfaces.PassLevelPlayRewardedVideoListener
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.IronSourceInfo
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.AdapterTagMapper
import vng.com.sdk.internal.core.domain.usecases.InitializationCallback
import vng.com.sdk.internal.core.domain.usecases.RewardedVideoCallback

/**
 * Drives ironSource for the game: initialises it with an activity, sets the dynamic user id and
 * the mediation adapters, shows a rewarded video, and answers each request with an
 * [IronSourceStatus]. The ad events themselves reach the game through [rewardedVideoListener].
 */
class IronSourceUseCase @Inject constructor(
    val ironSourceInfo: IronSourceInfo?
) {
    /** Where initialisation stands; the two init callbacks read it to know which one answers. */
    enum class State { IDLE, INITIALIZED, UNAVAILABLE }

    var state = State.IDLE

    /** The listener ironSource's rewarded-video events go to once initialisation has answered. */
    var listenerProvider = PassLevelPlayRewardedVideoListener()

    val rewardedVideoListener: LevelPlayRewardedVideoListener
        get() = listenerProvider

    /**
     * Runs the wrapped request on the IO dispatcher: Empty first, then its status.
     */
    fun execute(request: RequestWrapper<out WrappedRequestValue>): Flow<Resource<IronSourceStatus>> = flow {
        emit(Resource.Empty.EMPTY)
        emit(
            when (val wrapped = request.request) {
                is ActivityHolder -> initialize(wrapped)
                is UserIdRequest -> ready(IronSource.setDynamicUserId(wrapped.getUserId()))
                is RewardVideoWrapper -> {
                    IronSource.shouldTrackNetworkState(SdkCore.getInstance().appContext, wrapped.rewardVideo.trackNetworkState)
                    IronSource.showRewardedVideo(wrapped.rewardVideo.placementName)
                    ready(true)
                }
                is IronSourceAdapterRequest -> {
                    Logger2.log(message = wrapped.adapters.joinToString(transform = AdapterTagMapper))
                    ready(true)
                }
                is IronSourceStatusRequest -> ready(state == State.INITIALIZED)
                else -> ready(false)
            }
        )
    }.flowOn(Dispatchers.IO)

    /**
     * Waits for whichever comes first: initialisation completing, or ironSource saying no
     * rewarded video is available. Each callback sets [state] before answering so the other stays
     * silent.
     */
    private suspend fun initialize(holder: ActivityHolder): Resource<IronSourceStatus> =
        suspendCoroutine { continuation ->
            state = State.IDLE
            IronSource.setLevelPlayRewardedVideoListener(RewardedVideoCallback(this, continuation))
            IronSource.init(holder.activity, ironSourceInfo?.appKey, InitializationCallback(this, continuation))
        }

    private fun ready(done: Boolean): Resource<IronSourceStatus> =
        Resource.Success(1, "", if (done) IronSourceStatus.Ready else IronSourceStatus.Failed())

    /** Applies one parameter of the ironSource asset as ironSource metadata. */
    fun applyEntry(entry: Map.Entry<String, Any>) {
        IronSource.setMetaData(entry.key, entry.value.toString())
    }

    /** Detaches the listener that watched initialisation. */
    fun release() {
        IronSource.setLevelPlayRewardedVideoListener(null)
    }
}
