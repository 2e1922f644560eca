/*
 * Builds the popup-login request and fetches the popup through the repository. buildRequest reads
 * the stored SdkSettings through the injected serializer and bundles them with the caller's user
 * and game info into LoginParams, and fetchPopupLogin passes that request straight to the
 * repository. inject must run before buildRequest, or reading the lateinit serializer throws.
 */
package vng.com.sdk.internal.core.domain.usecases

import javax.inject.Inject
import vng.com.sdk.internal.BasePopupLoginUseCase
import vng.com.sdk.internal.LoginParams
import vng.com.sdk.internal.PopupLoginParam
import vng.com.sdk.internal.PopupLoginRepository
import vng.com.sdk.internal.core.data.models.PopupLogin
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.readSettings

class PopupLoginUseCase(
    private val popupLoginRepository: PopupLoginRepository,
) : BasePopupLoginUseCase(popupLoginRepository) {
    @Inject
    lateinit var serializer: EncryptedDataStoreSerializer<SdkSettings>

    override fun inject(component: UseCaseSubcomponent) {
        component.inject(this)
    }

    /**
     * Settings are read on every call, so each request carries the values stored at that moment.
     */
    override suspend fun buildRequest(useCaseParam: PopupLoginParam): LoginParams {
        return useCaseParam.run {
            LoginParams(
                serializer.readSettings(),
                userInfo,
                gameInfo,
            )
        }
    }

    override suspend fun fetchPopupLogin(request: LoginParams): Resource<PopupLogin?> {
        return popupLoginRepository.fetchPopupLogin(request)
    }
}
