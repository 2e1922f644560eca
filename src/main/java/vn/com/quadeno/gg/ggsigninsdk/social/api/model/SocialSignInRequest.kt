/*
 * Pairs one Authorization with one SocialSignIn to form a single request object.
 */
package vn.com.quadeno.gg.ggsigninsdk.social.api.model

class SocialSignInRequest(
    val authorization: Authorization,
    val socialSignIn: SocialSignIn
)
