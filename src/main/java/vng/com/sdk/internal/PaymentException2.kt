package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.ReceiptInfo

/**
 * A failed payment step. [isCancelled] tells the payment screen to close as cancelled;
 * [receiptInfo] is the receipt still kept for a later verify, or null when it was dropped.
 */
class PaymentException2(
    message: String?,
    val isCancelled: Boolean,
    val receiptInfo: ReceiptInfo?
) : Exception(message)

/** The same failure under the name the payment screen gives it. */
typealias PaymentException = PaymentException2
