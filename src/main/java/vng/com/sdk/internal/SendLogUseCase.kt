/*
 * Use case that gets a GameInfoBase log request from the GetResourcesUseCase param through
 * logRequest and hands it to SendLogRepository.sendLog, returning that Resource<String> unchanged.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

class SendLogUseCase constructor(private val sendLogRepository: SendLogRepository) :
    BaseSendLogUseCase(
        sendLogRepository
    ) {
    override fun inject(component: UseCaseSubcomponent) {
        component.inject(this)
    }

    override suspend fun toRequest(useCaseParam: GetResourcesUseCase): GameInfoBase {
        return useCaseParam.logRequest()
    }

    override suspend fun execute(request: GameInfoBase): Resource<String> {
        return sendLogRepository.sendLog(request)
    }
}
