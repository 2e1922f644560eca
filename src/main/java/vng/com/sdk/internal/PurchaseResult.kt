package vng.com.sdk.internal

/**
 * The outcome of a reward claim: [isSuccess], the message as the error, whether the claim is
 * worth another try, and the server's [code] (0 when it gave none).
 */
class PurchaseResult(
    val isSuccess: Boolean,
    message: String?,
    val isRetry: Boolean,
    val code: Int = 0
) : BroadcastResult<Boolean>(isSuccess, message)
