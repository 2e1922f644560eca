package vng.com.sdk.internal

/** The payload an ad listener posts under its event key: the same as [ApiResult]. */
typealias ResultEnvelope<T> = ApiResult<T>
