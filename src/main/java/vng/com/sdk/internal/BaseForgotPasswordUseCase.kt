package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.ForgotPassword
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

/**
 * Asks for a password reset of an email account: [buildForgotPasswordRequest] checks the account
 * typed and makes the request, [fetchForgotPassword] sends it.
 */
abstract class BaseForgotPasswordUseCase(vararg override var repositories: Repository) :
    BaseUseCase<ForgotPassword?, HashMap<String, Any?>, ForgotPasswordParams, EmailForgotPasswordParam>(*repositories) {

    abstract suspend fun buildForgotPasswordRequest(useCaseParam: EmailForgotPasswordParam): ForgotPasswordParams

    abstract suspend fun fetchForgotPassword(request: ForgotPasswordParams): Resource<ForgotPassword?>

    override suspend fun runUseCase(useCaseParam: EmailForgotPasswordParam): ForgotPasswordParams =
        buildForgotPasswordRequest(useCaseParam)

    override suspend fun parseResponse(response: ForgotPasswordParams): Resource<ForgotPassword?> =
        fetchForgotPassword(response)
}
