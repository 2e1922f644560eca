package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.helper.extensions.encodePassword
import app.guard.rhla

/**
 * The recover-guest request: the email account a guest was protected with and its password. It
 * sends what the email request sends, plus the password encoded as the secure-account request
 * encodes it.
 */
class LoginResponse(
    gameInfo: GameInfo,
    email: String,
    private val password: String,
    settings: SdkSettings
) : EmailAccountRequest(gameInfo, settings, email) {

    override fun buildParams(): HashMap<String, Any?> =
        super.buildParams().apply { put(rhla.htr(10100), password.encodePassword()) }
}
