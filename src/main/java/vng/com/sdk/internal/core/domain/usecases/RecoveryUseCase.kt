/*
 * Validates guest-recovery credentials, then fetches recovery data through the repository.
 * buildRequest checks the email first and the password second, and throws LoginException with the
 * first non-blank message. Only when both checks pass does it pack game info, credentials and
 * stored settings into a LoginResponse, which fetchRecoveryGuest hands to the repository
 * unchanged. inject must run first so that the lateinit serializer is set.
 */
package vng.com.sdk.internal.core.domain.usecases

import javax.inject.Inject
import vng.com.sdk.internal.LoginException
import vng.com.sdk.internal.LoginRequest
import vng.com.sdk.internal.LoginResponse
import vng.com.sdk.internal.RecoveryGuestRequestHandler
import vng.com.sdk.internal.RecoveryGuestUseCase
import vng.com.sdk.internal.core.data.models.RecoveryGuest
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.normalizeEmail
import vng.com.sdk.internal.core.helper.extensions.normalizePassword
import vng.com.sdk.internal.core.helper.extensions.readSettings

class RecoveryUseCase(private val repository: RecoveryGuestRequestHandler) :
    RecoveryGuestUseCase(repository) {
    @Inject
    lateinit var serializer: EncryptedDataStoreSerializer<SdkSettings>

    override fun inject(component: UseCaseSubcomponent) {
        component.inject(this)
    }

    override suspend fun buildRequest(useCaseParam: LoginRequest): LoginResponse {
        // A blank email result becomes null, so the password is checked next. A non-blank email
        // message wins, and the password is then never checked.
        var error = useCaseParam.email.normalizeEmail()?.ifBlank { null }
            ?: useCaseParam.pass.normalizePassword()
        if (!error.isNullOrBlank()) throw LoginException(error)
        // The request carries email and pass exactly as given, because the normalize calls above
        // only yield error text.
        return useCaseParam.run {
            LoginResponse(
                gameInfo,
                email,
                pass,
                settings = serializer.readSettings()
            )
        }
    }

    override suspend fun fetchRecoveryGuest(request: LoginResponse): Resource<RecoveryGuest?> {
        return repository.fetchRecoveryGuest(request)
    }
}
