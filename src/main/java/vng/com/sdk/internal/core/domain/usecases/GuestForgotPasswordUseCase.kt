/*
 * Builds and sends the guest forgot-password request. buildRequest combines the caller's game info
 * and email with the SDK settings awaited from the encrypted store helper, then validates the
 * result before returning it, and loadForgotPassword passes that request to the repository. The
 * helper field is filled by inject, so inject must run before buildRequest.
 */
package vng.com.sdk.internal.core.domain.usecases

import javax.inject.Inject
import vng.com.sdk.internal.EmailAccountRequest
import vng.com.sdk.internal.GuestForgotPasswordParam
import vng.com.sdk.internal.ForgotPasswordRepository
import vng.com.sdk.internal.BaseGuestForgotPasswordUseCase
import vng.com.sdk.internal.LoginException
import vng.com.sdk.internal.core.data.models.ForgotPassword
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.await

/**
 * Subclass of BaseGuestForgotPasswordUseCase that sends the stored SDK settings with the email
 * request.
 */
class GuestForgotPasswordUseCase(
    private val repository: ForgotPasswordRepository,
) : BaseGuestForgotPasswordUseCase(repository) {

    @Inject
    lateinit var helper: EncryptedDataStoreSerializer<SdkSettings>

    override fun inject(component: UseCaseSubcomponent) {
        component.inject(this)
    }

    override suspend fun buildRequest(useCaseParam: GuestForgotPasswordParam): EmailAccountRequest =
        EmailAccountRequest(
            useCaseParam.gameInfo,
            helper.await(),
            useCaseParam.email,
        ).apply {
            // A null or whitespace-only validation message means the request is valid; any other
            // text is thrown as a LoginException, so no invalid request reaches the repository.
            validate()?.takeIf {
                it.trim().isNotEmpty()
            }?.let {
                throw LoginException(it)
            }
        }

    override suspend fun loadForgotPassword(request: EmailAccountRequest): Resource<ForgotPassword> =
        repository.fetchForgotPassword(request)
}
