package vng.com.sdk.internal

/**
 * Where a kept receipt stands: not yet sent, sent but not verified, due for another try, or
 * never to be retried.
 */
enum class ReceiptState {
    DEFAULT,
    Unverified,
    RETRY,
    NO_RETRY
}
