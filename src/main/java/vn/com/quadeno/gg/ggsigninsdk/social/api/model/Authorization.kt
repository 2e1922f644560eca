/*
 * Holds the authorization fields for a sign-in request; authMode is the only field that may be
 * null.
 */
package vn.com.quadeno.gg.ggsigninsdk.social.api.model

class Authorization(
    val allowedAuthMethod: Int,
    val clientId: String,
    val codeChallenge: String,
    val codeChallengeMethod: String,
    val evtm: String,
    val redirectUri: String,
    val responseType: String,
    val scope: String,
    val state: String,
    val authMode: String?
)
