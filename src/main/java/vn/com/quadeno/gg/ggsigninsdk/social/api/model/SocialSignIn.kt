/*
 * Holds five read-only, non-null sign-in strings that are sent along with an Authorization.
 */
package vn.com.quadeno.gg.ggsigninsdk.social.api.model

class SocialSignIn(
    val accessToken: String,
    val accountName: String,
    val password: String,
    val method: String,
    val refreshToken: String
)
