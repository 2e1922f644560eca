package vng.com.sdk.internal

import java.util.HashMap
import vng.com.sdk.internal.core.data.models.MappingGuest
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

/**
 * Binds BaseUseCase to the guest-mapping types. The repositories are passed straight through to
 * the base.
 */
abstract class GuestMappingUseCase(
    override vararg var repositories: Repository
):
    BaseUseCase<MappingGuest, HashMap<String, Any?>,
        MappingGuestRequest,
        MappingGuestParam>(*repositories)
