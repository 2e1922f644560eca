/*
 * Remote data source that forwards config-time and latency requests to two injected APIs and
 * returns their Resource results unchanged. injectInto must run through the RepositorySubcomponent
 * before createComponents or either fetch method. Both lateinit fields are read there and throw
 * UninitializedPropertyAccessException if they are not yet injected.
 */
package vng.com.sdk.internal

import javax.inject.Inject

import vng.com.sdk.internal.core.di.components.RepositorySubcomponent
import vng.com.sdk.internal.core.domain.remote.responses.ConfigTimeResponse
import vng.com.sdk.internal.core.domain.resources.Resource

class SdkConfigLoader : RemoteDataSource() {


    @Inject
    lateinit var latencyTracker: LatencyTrackingApi

    @Inject
    lateinit var configTimeUseCase: ConfigTimeApi

    override fun createComponents(): ArrayList<RemoteApi<*, *>> {
        return arrayListOf<RemoteApi<*, *>>(
            latencyTracker,
            configTimeUseCase
        )
    }

    override fun injectInto(component: RepositorySubcomponent) {
        component.injectRepository(this)
    }

    override suspend fun fetchConfigTime(configTimeRequest: GameIdParams): Resource<ConfigTimeResponse> {
        return configTimeUseCase.fetchConfigTime(configTimeRequest)
    }

    override suspend fun trackLatency(latencyTrackingRequest: PingDataProvider): Resource<String> {
        return latencyTracker.trackLatency(latencyTrackingRequest)
    }

}
