package vng.com.sdk.internal

/**
 * Marker of the Retrofit interfaces that [vng.com.sdk.internal.core.domain.remote.executors.RemoteExecutor]
 * creates; every call returns the raw body as `Response<String>`, which the executor parses itself.
 */
interface ApiService
