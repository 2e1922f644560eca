package vn.com.quadeno.gg.ggsigninsdk.social

/**
 * Result of a social login; expiresIn is the remaining token lifetime in seconds.
 */
interface SocialSignInListener {
    fun onSuccess(accessToken: String, expiresIn: Long)

    fun onCancel()

    fun onError(message: String)
}
