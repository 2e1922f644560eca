package vn.com.quadeno.gg.ggsigninsdk.api.model

/**
 * Token response of the identity service, parsed by Gson. expiresIn is in seconds; every field
 * may be missing.
 */
class AuthenticationResult(
    val accessToken: String? = null,
    val tokenType: String? = null,
    val refreshToken: String? = null,
    val expiresIn: Long? = null,
    val userId: String? = null,
    val socialId: String? = null,
    val socialAccessToken: String? = null,
    val signInMethod: String? = null
)
