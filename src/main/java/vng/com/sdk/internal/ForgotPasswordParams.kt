package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings

/**
 * The forgot-password request: the signed account request of [EmailAccountRequest] for
 * [account], which is checked before anything is sent.
 */
class ForgotPasswordParams(gameInfo: GameInfo, gameConfig: SdkSettings, account: String) :
    EmailAccountRequest(gameInfo, gameConfig, account) {

    /**
     * Null when [account] is an email address, otherwise the message to show.
     */
    fun getErrorMessage(): String? = validate()
}
