package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

/**
 * The vararg repositories are spread unchanged into BaseUseCase.
 */
abstract class RepositoryUseCase(vararg override var repositories: Repository) :
    BaseUseCase<Long, HashMap<String, Any?>, SignedPaymentRequest, CreateOrderParams>(
        *repositories
    ) {

    /** The analytics params of [action], made from [result] (Idle while there is none yet). */
    abstract fun buildParams(action: AnalyticsEvent.ProcessingAction, result: Resource<Long>): HashMap<String, Any>

    /** Sends the signed order request and gives back the order number. */
    abstract suspend fun requestId(request: SignedPaymentRequest): Resource<Long>

    override fun buildDefaultParams(action: AnalyticsEvent.ProcessingAction, result: Resource<Long>?): HashMap<String, Any> =
        buildParams(action, result ?: Resource.Idle.IDLE)

    override suspend fun parseResponse(response: SignedPaymentRequest): Resource<Long> = requestId(response)
}
