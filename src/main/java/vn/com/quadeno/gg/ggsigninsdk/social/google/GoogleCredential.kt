package vn.com.quadeno.gg.ggsigninsdk.social.google

import vn.com.quadeno.gg.ggsigninsdk.social.ExternalCredential

/**
 * A Google token, and its refresh token when there is one.
 */
class GoogleCredential(
    val accessToken: String,
    val refreshToken: String? = null
) : ExternalCredential
