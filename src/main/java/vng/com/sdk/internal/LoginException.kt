package vng.com.sdk.internal

/**
 * A request a use case refused before sending it; the message is shown to the user as it is.
 */
class LoginException(message: String?) : Exception(message)
