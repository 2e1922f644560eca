/*
 * Handles guest recovery by delegating to an injected service. The repository subcomponent must
 * inject this handler before createComponents or fetchRecoveryGuest runs, or the lateinit access
 * throws.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.di.components.RepositorySubcomponent

class RecoveryGuestHandler : RecoveryGuestRequestHandler() {

    @Inject
    lateinit var service: RecoveryGuestService

    override fun injectInto(component: RepositorySubcomponent) = component.injectRepository(this)

    override fun createComponents(): ArrayList<RequestHandler<*, *>> = arrayListOf(service)

    override suspend fun fetchRecoveryGuest(request: LoginResponse) =
        service.fetchRecoveryGuest(request)

}
