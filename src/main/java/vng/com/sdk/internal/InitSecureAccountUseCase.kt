package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.SecureInfo
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

/**
 * Opens the secure-account step for the signed-in user: asks [repository] for the session and
 * channels the account can be secured with.
 */
class InitSecureAccountUseCase @Inject constructor(
    private val repository: BaseInjectable
) : BaseUseCase<SecureInfo, HashMap<String, Any?>, UserInfoRequest, UserGameData>(repository) {

    override fun inject(component: UseCaseSubcomponent) {
        component.inject(this)
    }

    override suspend fun runUseCase(useCaseParam: UserGameData): UserInfoRequest =
        UserInfoRequest(useCaseParam.gameInfo, useCaseParam.userInfo)

    override suspend fun parseResponse(response: UserInfoRequest): Resource<SecureInfo> =
        repository.fetchSecureInfo(response)
}
