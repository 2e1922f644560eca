package vng.com.sdk.internal

/**
 * The service of a [ListRequestExecutor], whose requests send a list of parameter maps.
 */
interface RequestParams : ApiService
