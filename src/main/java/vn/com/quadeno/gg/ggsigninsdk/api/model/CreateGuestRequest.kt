/*
 * Carries the device, client and authorization parameters for a guest-creation request; every
 * field is nullable, so callers may omit any of them.
 */
package vn.com.quadeno.gg.ggsigninsdk.api.model

data class CreateGuestRequest(
    val deviceId: String?,
    val deviceName: String?,
    val codeChallenge: String?,
    val codeChallengeMethod: String?,
    val state: String?,
    val scope: String?,
    val responseType: String?,
    val redirectUri: String?,
    val platform: String?,
    val evtm: String?,
    val lang: String?,
    val allowedAuthMethod: Int?,
    val clientId: String?
)
