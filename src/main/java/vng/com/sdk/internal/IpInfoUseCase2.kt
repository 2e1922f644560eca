package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.IPInfo
import vng.com.sdk.internal.core.domain.usecases.ResourceFlowUseCase

/**
 * Passes its repositories straight to ResourceFlowUseCase. The type arguments fix the result as
 * IPInfo and the input as a string-keyed map.
 */
abstract class IpInfoUseCase2(
    override vararg var repositories: Repository
) : ResourceFlowUseCase<IPInfo, HashMap<String, Any?>, GameInfoResponse, GameInfoRequest>(
    *repositories
)
