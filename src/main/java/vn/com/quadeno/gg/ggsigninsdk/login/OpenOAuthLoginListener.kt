package vn.com.quadeno.gg.ggsigninsdk.login

/**
 * Result of the login page: an authorization code or an error.
 */
interface OpenOAuthLoginListener {
    fun onSuccess(authorizationCode: String)

    fun onError(errorCode: String, message: String)
}
