package vng.com.sdk.core.interfaces

/** Receives the end of a page or web view shown by the SDK, or the error that stopped it (may be null). */
interface ShowPageListener {
    fun onComplete()

    fun onError(error: Error?)
}
