package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

/**
 * Sends the device log: [toRequest] turns the caller's [GetResourcesUseCase] into the request,
 * [execute] sends it.
 */
abstract class BaseSendLogUseCase(vararg repositories: Repository) :
    BaseUseCase<String, HashMap<String, Any?>, GameInfoBase, GetResourcesUseCase>(*repositories) {

    abstract suspend fun toRequest(useCaseParam: GetResourcesUseCase): GameInfoBase

    abstract suspend fun execute(request: GameInfoBase): Resource<String>

    override suspend fun runUseCase(useCaseParam: GetResourcesUseCase): GameInfoBase = toRequest(useCaseParam)

    override suspend fun parseResponse(response: GameInfoBase): Resource<String> = execute(response)
}

/** The name MainViewModel asks the graph for. */
typealias SendLogUseCase2 = BaseSendLogUseCase
