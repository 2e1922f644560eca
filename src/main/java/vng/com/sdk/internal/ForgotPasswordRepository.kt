package vng.com.sdk.internal

/**
 * The repository the guest forgot-password use case sends its email request through: the same
 * forgot-password call as [ForgotPasswordHandler].
 */
typealias ForgotPasswordRepository = ForgotPasswordHandler
