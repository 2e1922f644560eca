package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.SecureInput
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

/**
 * Secures the signed-in account with the name and password typed: the session's input becomes a
 * signed [SecureAccountRequest], which [repository] sends, giving back the [LinkingResult].
 */
class SecureAccountUseCase @Inject constructor(
    private val repository: ResultRepository
) : BaseUseCase<LinkingResult, HashMap<String, Any?>, GameEventBase, SessionRequest>(repository) {

    override fun inject(component: UseCaseSubcomponent) {
        component.inject(this)
    }

    /**
     * Throws a [LoginException] with the first field check that fails, before anything is sent.
     */
    override suspend fun runUseCase(useCaseParam: SessionRequest): GameEventBase {
        val request = SecureAccountRequest(useCaseParam.gameInfo, useCaseParam.secureInput ?: SecureInput(), useCaseParam.userInfo)
        request.getEventName()?.takeIf { it.trim().isNotEmpty() }?.let { throw LoginException(it) }
        return request
    }

    override suspend fun parseResponse(response: GameEventBase): Resource<LinkingResult> =
        repository.fetchResult(response)
}
