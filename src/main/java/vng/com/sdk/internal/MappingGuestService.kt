package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.MappingGuest
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Asks the server to map the signed-in guest onto an account name and password.
 */
class MappingGuestService @Inject constructor() : ModelRequest<MappingGuest, MappingGuestRequest>() {
    override val modelClass = MappingGuest::class.java

    override suspend fun send(service: AccountDataService, params: HashMap<String, Any?>) = service.mapGuest(params)

    suspend fun mapGuest(request: MappingGuestRequest): Resource<MappingGuest> = execute(request)
}
