package vng.com.sdk.internal

/**
 * What a caller hands to a use case; the use case turns it into the request [R] it sends.
 */
interface ApiRequest<R>
