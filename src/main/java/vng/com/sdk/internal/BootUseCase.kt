/*
 * Declares the abstract boot use case: a ResourceFlowUseCase parameterised on BootInfo, a
 * string-keyed map, GameParamsRequest and BootResponse, forwarding its vararg repositories to the
 * base constructor.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.domain.usecases.ResourceFlowUseCase

abstract class BootUseCase(vararg override var repositories: Repository) :
    ResourceFlowUseCase<BootInfo, HashMap<String, Any?>, GameParamsRequest, BootResponse>(
        *repositories
    )
