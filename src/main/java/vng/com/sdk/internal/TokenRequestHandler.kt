package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Gives the outcome of a reward claim (AccountUseCase.queryToken): its message and the server's
 * code on success, a failure with that message otherwise. The claim was already answered by the
 * server, so nothing is sent.
 */
class TokenRequestHandler @Inject constructor() : BaseExecutor<String, PurchaseResult>() {
    override suspend fun run(request: PurchaseResult): Resource<String> =
        if (request.isSuccess) Resource.Success(request.code, data = request.error.orEmpty())
        else Resource.HttpFailure(ErrorCode.DEFAULT.code().toString(), request.error.orEmpty())

    suspend fun execute(request: PurchaseResult): Resource<String> = run(request)
}
