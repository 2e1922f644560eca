package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.usecases.ResourceFlowUseCase

/**
 * Passes every given repository on to ResourceFlowUseCase and fixes its type arguments for search.
 */
abstract class RepositoryBackedUseCase(vararg override var repositories: Repository) :
    ResourceFlowUseCase<String, List<HashMap<String, Any>>, SearchResponse, SearchRequest>(*repositories)
