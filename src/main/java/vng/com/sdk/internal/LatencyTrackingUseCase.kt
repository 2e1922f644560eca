package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Sends the ping results LatencyPinger collected for a game to [repository], as a
 * [PingDataProvider] made from the [LatencyRecordRequest].
 */
class LatencyTrackingUseCase @Inject constructor(
    private val repository: RemoteDataSource
) : BaseRepositoryUseCase(repository) {

    /** Dagger fills the injected fields when it builds this use case through its constructor. */
    override fun inject(component: UseCaseSubcomponent) {
    }

    override suspend fun runUseCase(useCaseParam: LatencyRecordRequest): PingDataProvider =
        PingDataProvider(useCaseParam.gameInfo, useCaseParam.parserInfo, useCaseParam.pingInfo)

    /** The server's message is the result; a success without one is reported as null. */
    @Suppress("UNCHECKED_CAST")
    override suspend fun parseResponse(response: PingDataProvider): Resource<String> =
        repository.trackLatency(response) as Resource<String>
}
