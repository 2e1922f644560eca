package vng.com.sdk.internal

/** The result holder of TranslateCallback: the same as BroadcastResult. */
typealias DataResult<T> = BroadcastResult<T>
