package vng.com.sdk.core.interfaces

/**
 * Receives the result of a social request (profile, friends, invite, share) typed by what it
 * returns. A failure carries the provider's message, which may be null.
 */
interface SocialListener<T> {
    fun onSuccess(result: T)

    fun onFail(message: String?)

    fun onCancel()
}
