package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.RecoveryGuest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

/**
 * Recovers a guest account from the email account it was protected with: [buildRequest] checks
 * the email and password typed and makes the request, [fetchRecoveryGuest] sends it.
 */
abstract class RecoveryGuestUseCase(vararg override var repositories: Repository) :
    BaseUseCase<RecoveryGuest?, HashMap<String, Any?>, LoginResponse, LoginRequest>(*repositories) {

    abstract suspend fun buildRequest(useCaseParam: LoginRequest): LoginResponse

    abstract suspend fun fetchRecoveryGuest(request: LoginResponse): Resource<RecoveryGuest?>

    override suspend fun runUseCase(useCaseParam: LoginRequest): LoginResponse = buildRequest(useCaseParam)

    override suspend fun parseResponse(response: LoginResponse): Resource<RecoveryGuest?> = fetchRecoveryGuest(response)
}
