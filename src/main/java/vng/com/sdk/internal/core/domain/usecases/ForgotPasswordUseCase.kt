/*
 * Builds and validates a password-reset request for an email account, then sends it through the
 * injected ForgotPasswordHandler. buildForgotPasswordRequest combines the caller's game info and
 * account name with the current SdkSettings read from the encrypted store, rejects it if it
 * reports an error message, and fetchForgotPassword passes the accepted params to the repository.
 * inject must run before buildForgotPasswordRequest so the lateinit sessionProvider is set.
 */
package vng.com.sdk.internal.core.domain.usecases

import javax.inject.Inject
import vng.com.sdk.internal.BaseForgotPasswordUseCase
import vng.com.sdk.internal.ForgotPasswordHandler
import vng.com.sdk.internal.EmailForgotPasswordParam
import vng.com.sdk.internal.ForgotPasswordParams
import vng.com.sdk.internal.LoginException
import vng.com.sdk.internal.core.data.models.ForgotPassword
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.first

class ForgotPasswordUseCase(private val repository: ForgotPasswordHandler) :
    BaseForgotPasswordUseCase(repository) {

    /**
     * Fills sessionProvider through the subcomponent; reading it before this call throws
     * UninitializedPropertyAccessException.
     */
    override fun inject(component: UseCaseSubcomponent) {
        component.inject(this)
    }

    @Inject
    lateinit var sessionProvider: EncryptedDataStoreSerializer<SdkSettings>

    /**
     * An invalid request stops here as LoginException, so the repository is never called with
     * params that report an error.
     */
    override suspend fun buildForgotPasswordRequest(useCaseParam: EmailForgotPasswordParam): ForgotPasswordParams {
        val forgotPasswordParams =
            ForgotPasswordParams(
                useCaseParam.getGameInfo(),
                sessionProvider.first(),
                useCaseParam.getAccountName()
            )
        val errorMessage = forgotPasswordParams.getErrorMessage()
        // A whitespace-only message counts as valid: "  " trims to empty, and the params are
        // returned.
        if (errorMessage != null && errorMessage.trim().isNotEmpty()) { // check validate before send request
            throw LoginException(errorMessage)
        }
        return forgotPasswordParams
    }

    /**
     * The repository result is returned unchanged; this class keeps no state from it.
     */
    override suspend fun fetchForgotPassword(request: ForgotPasswordParams): Resource<ForgotPassword?> =
        repository.fetchForgotPassword(request)
}
