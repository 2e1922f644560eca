/*
 * Holds the values of one sign-in request: client, redirect, state, code challenge and its method,
 * device details, scope and allowed auth method.
 */
package vn.com.quadeno.gg.ggsigninsdk.playnow.api.model

class PlayNowSignInRequest(
    val clientId: String,
    val redirectUri: String,
    val state: String,
    val codeChallenge: String,
    val codeChallengeMethod: String,
    val responseType: String,
    val deviceId: String,
    val platform: String,
    val scope: String,
    val deviceName: String,
    val allowedAuthMethod: Int
)
