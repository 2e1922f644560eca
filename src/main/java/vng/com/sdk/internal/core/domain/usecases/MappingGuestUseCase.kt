/*
 * Builds and sends the guest mapping request. buildRequest validates the account, password and
 * confirmation in that order, and throws a LoginException with the first non-blank message. It
 * then requires logged-in user info and adds the SDK settings awaited from the encrypted store.
 * loadMappingGuest passes the finished request to the repository. inject fills the helper, so it
 * must run before buildRequest.
 */
package vng.com.sdk.internal.core.domain.usecases

import javax.inject.Inject
import vng.com.sdk.R
import vng.com.sdk.internal.GuestMappingUseCase
import vng.com.sdk.internal.LoginException
import vng.com.sdk.internal.MappingGuestParam
import vng.com.sdk.internal.MappingGuestRepository
import vng.com.sdk.internal.MappingGuestRequest
import vng.com.sdk.internal.core.data.models.MappingGuest
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.await
import vng.com.sdk.internal.core.helper.extensions.getString
import vng.com.sdk.internal.core.helper.extensions.validateAccount
import vng.com.sdk.internal.core.helper.extensions.validateConfirmPassword
import vng.com.sdk.internal.core.helper.extensions.validatePassword

class MappingGuestUseCase(
    private val repository: MappingGuestRepository,
) : GuestMappingUseCase(repository) {

    @Inject
    lateinit var helper: EncryptedDataStoreSerializer<SdkSettings>

    override fun inject(component: UseCaseSubcomponent) {
        component.inject(this)
    }

    override suspend fun buildRequest(useCaseParam: MappingGuestParam): MappingGuestRequest {
        // The first non-blank validation message wins: account, then password, then its confirmation
        val error = validateAccount(useCaseParam.account)?.takeIf {
            it.trim().isNotEmpty()
        } ?: validatePassword(useCaseParam.password)?.takeIf {
            it.trim().isNotEmpty()
        } ?: validateConfirmPassword(useCaseParam.confirmPassword, useCaseParam.password)
        // The confirmation result is not filtered inside the chain, so a blank message from it is
        // dropped here. For example, a password message of only spaces falls through to the
        // confirmation check, and a blank confirmation message lets validation pass.
        error?.takeIf {
            it.trim().isNotEmpty()
        }?.let {
            throw LoginException(it)
        }
        // Missing userInfo fails with the localized need-login message, and only after all field
        // checks have passed.
        return MappingGuestRequest(
            useCaseParam.account,
            useCaseParam.password,
            useCaseParam.gameInfo,
            useCaseParam.userInfo ?: throw LoginException(getString(R.string.needLoginToUseFeatureMessage)),
            helper.await()
        )
    }

    override suspend fun loadMappingGuest(request: MappingGuestRequest): Resource<MappingGuest> =
        repository.fetchMappingGuest(request)
}
