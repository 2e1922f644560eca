/*
 * Lifecycle-bound remote source declaring two suspend calls, latency tracking and config-time
 * fetch, each wrapping its result in Resource.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.remote.responses.ConfigTimeResponse
import vng.com.sdk.internal.core.domain.resources.Resource

abstract class RemoteDataSource : LifecycleComponent() {
    abstract suspend fun trackLatency(latencyTrackingRequest: PingDataProvider): Resource<String?>
    abstract suspend fun fetchConfigTime(configTimeRequest: GameIdParams): Resource<ConfigTimeResponse>
}
