package vng.com.sdk.internal

/**
 * What a screen or a listener broadcasts through [BroadcastReceiverRegistry]: the [data] it
 * produced, or a [message] when it failed. Both default to null, so an empty result means "closed
 * without data". The message travels as [BroadcastResult.error].
 */
open class ApiResult<T>(
    data: T? = null,
    message: String? = null,
) : BroadcastResult<T>(data, message)
