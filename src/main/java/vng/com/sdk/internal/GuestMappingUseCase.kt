/*
 * Abstract guest-mapping use case that splits the flow into two steps for subclasses. runUseCase
 * turns the param into a MappingGuestRequest through buildRequest, and parseResponse passes that
 * request to loadMappingGuest to get the Resource<MappingGuest>.
 */
package vng.com.sdk.internal

import java.util.HashMap
import vng.com.sdk.internal.core.data.models.MappingGuest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

/**
 * The vararg is spread back into BaseUseCase unchanged.
 */
abstract class GuestMappingUseCase(
    override vararg var repositories: Repository
):
    BaseUseCase<MappingGuest, HashMap<String, Any?>,
        MappingGuestRequest,
        MappingGuestParam>(*repositories) {

    abstract suspend fun buildRequest(useCaseParam: MappingGuestParam): MappingGuestRequest

    abstract suspend fun loadMappingGuest(request: MappingGuestRequest): Resource<MappingGuest>

    override suspend fun runUseCase(useCaseParam: MappingGuestParam): MappingGuestRequest = buildRequest(useCaseParam)

    override suspend fun parseResponse(response: MappingGuestRequest): Resource<MappingGuest> = loadMappingGuest(response)
}
