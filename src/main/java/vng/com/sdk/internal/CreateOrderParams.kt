package vng.com.sdk.internal

import com.android.billingclient.api.ProductDetails
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * What the payment handler hands to the create-order use case: the game, the store product and
 * the game's payment info. The use case signs them as a [SignedPaymentRequest].
 */
data class CreateOrderParams(
    val gameInfo: GameInfo,
    val productDetails: ProductDetails,
    val paymentInfo: PaymentInfo
) : ApiRequest<SignedPaymentRequest>
