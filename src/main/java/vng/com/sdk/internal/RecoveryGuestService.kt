package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.RecoveryGuest
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Asks the server for the guest account protected with an email account and its password.
 */
class RecoveryGuestService @Inject constructor() : ModelRequest<RecoveryGuest, LoginResponse>() {
    override val modelClass = RecoveryGuest::class.java

    override suspend fun send(service: AccountDataService, params: HashMap<String, Any?>) = service.fetchRecoveryGuest(params)

    suspend fun fetchRecoveryGuest(request: LoginResponse): Resource<RecoveryGuest?> = execute(request)
}
