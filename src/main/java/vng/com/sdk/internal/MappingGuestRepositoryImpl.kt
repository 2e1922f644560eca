package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.MappingGuest
import vng.com.sdk.internal.core.di.components.RepositorySubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Where the mapping use case sends a guest-mapping request: one [MappingGuestService] call.
 */
class MappingGuestRepositoryImpl : MappingGuestRepository() {

    /** Set by injectInto, which runs before createComponents reads it. */
    @Inject
    lateinit var service: MappingGuestService

    override fun createComponents(): ArrayList<UseCaseEntry<*, *>> = arrayListOf(service)

    override fun injectInto(component: RepositorySubcomponent) = component.injectRepository(this)

    override suspend fun fetchMappingGuest(request: MappingGuestRequest): Resource<MappingGuest> =
        service.mapGuest(request)
}
