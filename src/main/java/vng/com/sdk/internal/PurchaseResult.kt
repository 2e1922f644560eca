package vng.com.sdk.internal

/**
 * The outcome of a reward claim: [isSuccess], the message as the error, and whether the claim is
 * worth another try.
 */
class PurchaseResult(
    val isSuccess: Boolean,
    message: String?,
    val isRetry: Boolean
) : ApiResult3<Boolean>(isSuccess, message)
