package vng.com.sdk.internal

/** The SDK's logger under the name the UI and model files give it. */
typealias Logger = Logger2
