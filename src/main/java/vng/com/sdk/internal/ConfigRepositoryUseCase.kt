/*
 * Use case that copies key, value, type and data from a SubmitCredentialsRequest into a
 * ConfigRequest and submits it through ConfigRepository, returning the repository's
 * Resource<String> unchanged.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

class ConfigRepositoryUseCase constructor(
    private val repository: ConfigRepository
) :
    SecureRepoUseCase(repository) {
    override fun inject(component: UseCaseSubcomponent) {
        component.inject(this)
    }

    /**
     * The arguments are positional, so their order must follow ConfigRequest's constructor.
     */
    override suspend fun toRequest(useCaseParam: SubmitCredentialsRequest): ConfigRequest {
        return ConfigRequest(
            useCaseParam.key(),
            useCaseParam.value(),
            useCaseParam.type(),
            useCaseParam.data()
        )
    }

    override suspend fun execute(request: ConfigRequest): Resource<String> {
        return repository.submit(
            request
        )
    }
}
