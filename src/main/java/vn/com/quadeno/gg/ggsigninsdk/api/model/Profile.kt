package vn.com.quadeno.gg.ggsigninsdk.api.model

/**
 * The signed-in user's profile, the data of GetProfileResponse.
 */
class Profile(
    val userId: String? = null,
    val openId: String? = null,
    val displayName: String? = null,
    val avatarUrl: String? = null,
    val email: String? = null,
    val isGuest: Boolean? = null,
    val countryCode: String? = null,
    val signInMethod: String? = null
)
