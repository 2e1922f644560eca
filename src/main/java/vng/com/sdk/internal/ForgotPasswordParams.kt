package vng.com.sdk.internal

/**
 * The forgot-password request: the signed account request of [EmailAccountRequest] (game, SDK
 * settings and the account typed), which is checked before anything is sent.
 */
typealias ForgotPasswordParams = EmailAccountRequest
