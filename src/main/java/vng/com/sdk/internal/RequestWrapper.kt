package vng.com.sdk.internal

/**
 * Wraps a WrappedRequestValue as an ApiRequest typed on the wrapped request.
 */
open class RequestWrapper<
        R : WrappedRequestValue
        >(
    val request: R,
) : ApiRequest<R>
