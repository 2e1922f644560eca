package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.remote.responses.ConfigTimeResponse
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

/**
 * Fetches the latency configuration of a game (the hosts LatencyPinger pings and how often it
 * reloads) from [repository], by the game id of the [ConfigRequest].
 */
class LatencyConfigUseCase @Inject constructor(
    private val repository: RemoteDataSource
) : BaseUseCase<ConfigTimeResponse, HashMap<String, Any?>, GameIdParams, ConfigRequest>(repository) {

    /** Dagger fills the injected fields when it builds this use case through its constructor. */
    override fun inject(component: UseCaseSubcomponent) {
    }

    override suspend fun runUseCase(useCaseParam: ConfigRequest): GameIdParams = GameIdParams(useCaseParam.gameInfo)

    override suspend fun parseResponse(response: GameIdParams): Resource<ConfigTimeResponse> =
        repository.fetchConfigTime(response)
}
