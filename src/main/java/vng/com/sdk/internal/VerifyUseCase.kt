package vng.com.sdk.internal

import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Verifies a stored receipt with the server: the receipt's params are sent as they are through
 * the account repository's [AccountUseCase.queryItem].
 */
class VerifyUseCase(private val repository: AccountUseCase) : SocialBaseUseCase(repository) {

    override fun inject(component: UseCaseSubcomponent) {
        component.inject(this)
    }

    override suspend fun runUseCase(useCaseParam: UseCaseParam): ParamsHolder = ParamsHolder(HashMap(useCaseParam.params))

    override suspend fun parseResponse(response: ParamsHolder): Resource<SocialResult> = repository.queryItem(response)
}
