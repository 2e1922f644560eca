package vng.com.sdk.internal

/**
 * Request holder
 */
data class RequestHolder<R : DataHolder>(val request: R) : ApiRequest<R>
