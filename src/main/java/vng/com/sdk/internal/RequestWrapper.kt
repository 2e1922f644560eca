package vng.com.sdk.internal

/**
 * Wraps an ApiRequest2 as an ApiRequest typed on the wrapped request.
 */
open class RequestWrapper<
        R : ApiRequest2
        >(
    val request: R,
) : ApiRequest<R>
