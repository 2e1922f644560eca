/*
 * Request payload of thirteen nullable values, mostly strings plus an Int and a nested
 * BindGuestAuthCredentials, and toString lists every one after its own rhla.htr segment.
 */
package vn.com.quadeno.gg.ggsigninsdk.api.model

import app.guard.rhla

/**
 * authCredentials is the only var, so it can be replaced after the request is built, and equals
 * and hashCode then follow the new value.
 */
data class BindGuestRequest(
    val deviceId: String?,
    val codeChallenge: String?,
    val codeChallengeMethod: String?,
    val state: String?,
    val responseType: String?,
    val scope: String?,
    val redirectUri: String?,
    val allowedAuthMethod: Int?,
    val authMethod: String?,
    var authCredentials: BindGuestAuthCredentials?,
    val evtm: String?,
    val lang: String?,
    val clientId: String?
) {
    override fun toString(): String {
        // Concatenating authCredentials calls BindGuestAuthCredentials.toString, so the nested
        // password stays masked, while a null credential object prints as null.
        return rhla.htr(3868) + deviceId +
                rhla.htr(3869) +
                codeChallenge +
                rhla.htr(3870) +
                codeChallengeMethod +
                rhla.htr(3871) +
                state +
                rhla.htr(3872) +
                responseType +
                rhla.htr(3873) +
                scope +
                rhla.htr(3874) +
                redirectUri +
                rhla.htr(3875) +
                allowedAuthMethod +
                rhla.htr(3876) +
                authMethod +
                rhla.htr(3877) +
                authCredentials +
                rhla.htr(3878) +
                evtm +
                rhla.htr(3879) +
                lang +
                rhla.htr(3880) +
                clientId +
                ')'
    }
}
