package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.IPInfo
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.ResourceFlowUseCase

/**
 * Passes its repositories straight to ResourceFlowUseCase. The type arguments fix the result as
 * IPInfo and the input as a string-keyed map.
 */
abstract class BaseIpInfoUseCase(
    override vararg var repositories: Repository
) : ResourceFlowUseCase<IPInfo, HashMap<String, Any?>, GameInfoResponse, GameInfoRequest>(
    *repositories
) {

    /** The action this use case is tracked under. */
    abstract val event: AnalyticsEvent.ActionType

    abstract suspend fun buildRequest(useCaseParam: GameInfoRequest): GameInfoResponse

    abstract suspend fun fetchIpInfo(request: GameInfoResponse): Resource<IPInfo?>

    override fun getEventName(): AnalyticsEvent.ActionType = event

    override suspend fun runUseCase(useCaseParam: GameInfoRequest): GameInfoResponse = buildRequest(useCaseParam)

    /** A reply without IP info still comes back as a Success; its data is then null. */
    @Suppress("UNCHECKED_CAST")
    override suspend fun parseResponse(response: GameInfoResponse): Resource<IPInfo> =
        fetchIpInfo(response) as Resource<IPInfo>
}
