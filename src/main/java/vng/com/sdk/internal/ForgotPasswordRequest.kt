/*
 * Issues the forgot-password call, tagged with the FORGOT_PASSWORD request type, through
 * ForgotPasswordService and decodes the string body into a ForgotPasswordResponse with the shared
 * JSON mapper.
 */
package vng.com.sdk.internal

import retrofit2.Response

import vng.com.sdk.internal.core.domain.remote.responses.ForgotPasswordResponse

internal class ForgotPasswordRequest : BaseForgotPasswordRequest() {
    override fun getRequestType(): RequestType = RequestType.FORGOT_PASSWORD
    override fun getServiceClass(): Class<ForgotPasswordService> = ForgotPasswordService::class.java

    override suspend fun requestForgotPassword(
        service: ForgotPasswordService,
        headers: java.util.HashMap<String, Any>,
        params: java.util.HashMap<String, Any>
    ): Response<String> {
        // Only params reach the service; the headers map is not passed on.
        return service.forgotPassword(params)
    }

    override fun parseResponse(response: String): ForgotPasswordResponse =
        JsonMapper.shared.fromJson(response, ForgotPasswordResponse::class.java)
}
