/*
 * Copies a SearchRequest's game info value and parameter list into a SearchResponse, then hands
 * that response to the injected StringUseCase, whose fetchResult yields a Resource holding a
 * nullable string.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

class PassLogUseCase(private val passLogRepository: StringUseCase) :
    RepositoryBackedUseCase(passLogRepository) {
    override fun inject(component: UseCaseSubcomponent) = component.inject(this)

    override suspend fun createRequest(useCaseParam: SearchRequest): SearchResponse = useCaseParam.let { SearchResponse(it.gameInfoValue, it.parameterList) }

    override suspend fun execute(request: SearchResponse): Resource<String?> = passLogRepository.fetchResult(
        request,
    )
}
