package vng.com.sdk.internal

/**
 * The factory of [SdkException] under the name [vng.com.sdk.internal.core.platform.AuthManager]
 * gives it.
 */
typealias ExceptionFactory = SdkException.factory
