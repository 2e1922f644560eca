package vng.com.sdk.internal

/**
 * A numeric sub-code that an [ErrorCode] message carries, so the place that failed can be told
 * apart from others that share the same message. [SdkError] holds the numbered ones.
 */
open class ExtendCode(val code: Int)
