package vng.com.sdk.internal.core.data.models

/**
 * The result of a forgot-password request. The reply carries only its code and message, which
 * travel in the Resource, so this model has no field of its own.
 */
class ForgotPassword : ModelInfoImpl()
