package vng.com.sdk.internal

/** The SDK's logger under the name the ads listener gives it. */
typealias SdkLogger = Logger2
