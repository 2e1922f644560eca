package vn.com.quadeno.gg.ggsigninsdk.social.api.model

/**
 * A social sign-in answer: an authorization code, a page to open, or an error.
 */
class SocialSignInResponse(
    val code: String? = null,
    val redirectUri: String? = null,
    val error: String? = null,
    val errorDescription: String? = null
)
