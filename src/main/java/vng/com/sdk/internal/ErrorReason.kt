package vng.com.sdk.internal

/**
 * Extend codes of the billing client's failures. The numbers follow those of [SdkError], so no two
 * places share one.
 */
enum class ErrorReason(val code: Int) {
    QUERY_PURCHASES_FAILED(41),
    QUERY_PRODUCT_DETAILS_FAILED(42),
    CONSUME_FAILED(43)
}
