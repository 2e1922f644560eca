package vn.com.quadeno.gg.ggsigninsdk.social.facebook

import vn.com.quadeno.gg.ggsigninsdk.social.ExternalCredential

/**
 * A Facebook access token, and its refresh token when there is one.
 */
class FacebookCredential(
    val accessToken: String,
    val refreshToken: String? = null
) : ExternalCredential
