package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.MappingGuest
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * The repository that sends a guest-mapping request.
 */
abstract class MappingGuestRepository : LifecycleComponent() {

    abstract suspend fun fetchMappingGuest(request: MappingGuestRequest): Resource<MappingGuest>
}
