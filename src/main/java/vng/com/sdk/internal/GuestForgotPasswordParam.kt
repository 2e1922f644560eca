package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * What the guest forgot-password screen hands to its use case: the game and the email typed.
 */
data class GuestForgotPasswordParam(val gameInfo: GameInfo, val email: String) : ApiRequest<EmailAccountRequest>
