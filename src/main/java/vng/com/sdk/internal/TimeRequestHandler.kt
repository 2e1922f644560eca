package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.domain.remote.responses.CreateOrderResponse

/**
 * Creates an order on the server from a signed payment request and gives its order number
 * (AccountUseCase.queryCount).
 */
class TimeRequestHandler @Inject constructor() : ModelRequest<Long, SignedPaymentRequest>() {
    override val modelClass = Long::class.java

    override suspend fun send(service: AccountDataService, params: HashMap<String, Any?>) = service.createOrder(params)

    override fun parseBody(response: String?): CreateOrderResponse? =
        JsonMapper.shared.fromJson3(response, CreateOrderResponse::class.java)
}
