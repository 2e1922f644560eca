/*
 * Unwraps the order number from the reply's data object and returns it as the Long payload.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.OrderNumberHolder

data class CreateOrderResponse(
        @SerializedName("data")
        private val data: OrderNumberHolder
):BaseResponse<Long>() {

    override fun getData(): Long = data.orderNumber
}
