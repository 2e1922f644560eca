package vng.com.sdk.internal

/** The result holder of TranslateCallback: the same as ApiResult3. */
typealias DataResult<T> = ApiResult3<T>
