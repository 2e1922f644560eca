/*
 * Splits a guest's forgot-password lookup into two steps. runUseCase turns the guest param into an
 * EmailAccountRequest with buildRequest. That request is the type parseResponse takes, and
 * parseResponse hands it to loadForgotPassword for the result.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.ForgotPassword
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

/**
 * The vararg repositories are spread unchanged into BaseUseCase.
 */
abstract class BaseGuestForgotPasswordUseCase(vararg override var repositories: Repository) :
    BaseUseCase<ForgotPassword, HashMap<String, Any?>, EmailAccountRequest, GuestForgotPasswordParam>(
        *repositories
    ) {

    abstract suspend fun buildRequest(useCaseParam: GuestForgotPasswordParam): EmailAccountRequest

    abstract suspend fun loadForgotPassword(request: EmailAccountRequest): Resource<ForgotPassword>

    override suspend fun runUseCase(useCaseParam: GuestForgotPasswordParam): EmailAccountRequest = buildRequest(useCaseParam)

    /**
     * Despite its name, this parses nothing: it forwards the built request to loadForgotPassword.
     */
    override suspend fun parseResponse(response: EmailAccountRequest): Resource<ForgotPassword> =
        loadForgotPassword(response)
}
