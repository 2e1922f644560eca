package vng.com.sdk.internal

/**
 * The message table under the name the payment, social and use-case code gives it.
 */
internal typealias ErrorMessages = ErrorCode
