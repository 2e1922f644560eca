package vng.com.sdk.internal

/**
 * A value carried to a use case inside a [RequestWrapper].
 */
abstract class WrappedRequestValue
