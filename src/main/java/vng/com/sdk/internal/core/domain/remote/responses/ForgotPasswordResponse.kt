package vng.com.sdk.internal.core.domain.remote.responses

import vng.com.sdk.internal.core.data.models.ForgotPassword

/**
 * The forgot-password reply carries only returnCode and message, so a successful one yields an
 * empty ForgotPassword.
 */
class ForgotPasswordResponse : BaseResponse<ForgotPassword>() {
    override fun getData(): ForgotPassword = ForgotPassword()
}
