/*
 * Splits an event-button use case into three hooks: injectTo for injection, buildApiRequest to
 * turn a GameUserState into an EventButtonRequest, and callApi to send that request for
 * EventButtonData.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.EventButtonData
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

/**
 * Fixes BaseUseCase's four type arguments and passes the repositories through by spread.
 */
abstract class BaseEventButtonUseCase(vararg override var repositories: Repository) :
    BaseUseCase<EventButtonData, HashMap<String, Any?>, EventButtonRequest, GameUserState>(*repositories) {

    abstract fun injectTo(component: UseCaseSubcomponent)

    abstract suspend fun buildApiRequest(param: GameUserState): EventButtonRequest

    abstract suspend fun callApi(request: EventButtonRequest): Resource<EventButtonData>

    /**
     * Final, so subclasses take part in injection only through injectTo.
     */
    final override fun inject(component: UseCaseSubcomponent) = injectTo(component)

    /**
     * runUseCase gives the request type that parseResponse takes.
     */
    override suspend fun runUseCase(useCaseParam: GameUserState): EventButtonRequest = buildApiRequest(useCaseParam)

    override suspend fun parseResponse(response: EventButtonRequest): Resource<EventButtonData> = callApi(response)
}
