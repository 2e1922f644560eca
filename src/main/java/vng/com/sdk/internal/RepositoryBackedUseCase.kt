package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.ResourceFlowUseCase

/**
 * Passes every given repository on to ResourceFlowUseCase and fixes its type arguments for search.
 */
abstract class RepositoryBackedUseCase(vararg override var repositories: Repository) :
    ResourceFlowUseCase<String, List<HashMap<String, Any>>, SearchResponse, SearchRequest>(*repositories) {

    abstract suspend fun createRequest(useCaseParam: SearchRequest): SearchResponse

    abstract suspend fun execute(request: SearchResponse): Resource<String?>

    override suspend fun runUseCase(useCaseParam: SearchRequest): SearchResponse = createRequest(useCaseParam)

    /** A reply without a body still comes back as a Success; its data is then null. */
    @Suppress("UNCHECKED_CAST")
    override suspend fun parseResponse(response: SearchResponse): Resource<String> =
        execute(response) as Resource<String>
}
