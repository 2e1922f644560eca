/*
 * Fetches event button data for a game user. buildApiRequest copies the GameUserState's gameInfo
 * and userInfo into an EventButtonRequest, and callApi passes that request to the repository and
 * returns its Resource unchanged. injectTo registers this use case with the UseCaseSubcomponent.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.EventButtonData
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

class EventButtonUseCase(private val repository: EventButtonRepository) :
    BaseEventButtonUseCase(repository) {

    override fun injectTo(component: UseCaseSubcomponent) = component.inject(this)

    override suspend fun buildApiRequest(param: GameUserState): EventButtonRequest {
        return EventButtonRequest(gameInfo = param.gameInfo, userInfo = param.userInfo)
    }

    override suspend fun callApi(request: EventButtonRequest): Resource<EventButtonData> {
        return repository.fetchEventButtonData(request)
    }
}
