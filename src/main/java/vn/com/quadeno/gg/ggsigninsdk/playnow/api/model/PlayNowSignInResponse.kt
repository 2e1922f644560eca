package vn.com.quadeno.gg.ggsigninsdk.playnow.api.model

/**
 * A play-now answer: an authorization code, or a page to open.
 */
class PlayNowSignInResponse(
    val code: String? = null,
    val redirectUri: String? = null
)
