package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Asks the server for the result of linking the account of a game request.
 */
class LinkingResultLoader @Inject constructor() : ModelRequest<LinkingResult, BaseGameRequest>() {
    override val modelClass = LinkingResult::class.java

    override suspend fun send(service: AccountDataService, params: HashMap<String, Any?>) = service.fetchLinkingResult(params)

    suspend fun fetchResult(request: BaseGameRequest): Resource<LinkingResult> = execute(request)
}
