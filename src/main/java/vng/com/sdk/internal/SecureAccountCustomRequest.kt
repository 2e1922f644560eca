/*
 * POST request on ForgotPasswordService. execute records a result code and a message from the
 * outgoing params before calling secureAccountCustom, and parseResponse then wraps the raw body
 * together with them. Because these fields are shared state, parseResponse reports whatever the
 * latest execute on this instance recorded, and before any execute it reports the defaults with a
 * null message.
 */
package vng.com.sdk.internal

import retrofit2.Response
import app.guard.rhla
import vng.com.sdk.internal.core.domain.remote.responses.SecureAccountCustomResponse
import vng.com.sdk.internal.core.enums.LoginType

internal open class SecureAccountCustomRequest :
    ServiceRequest<SecureAccountCustomResponse, ForgotPasswordService>() {
    private var resultCode: Int = LoginType.FORGOT_PASSWORD.code
    private var message: String? = null
    override fun getHttpMethod(): RequestType {
        return RequestType.POST
    }

    public override fun getServiceClass(): Class<ForgotPasswordService> {
        return ForgotPasswordService::class.java
    }

    public override suspend fun execute(
        service: ForgotPasswordService,
        header: HashMap<String, Any?>,
        params: HashMap<String, Any?>,
    ): Response<String> {
        // Remembered from the request so the parsed response can carry them
        resultCode = params[rhla.htr(4490)] as? Int ?: LoginType.FORGOT_PASSWORD.code
        // An absent or non-String value becomes an empty string, so after execute the message is
        // never null.
        message = params[rhla.htr(4491)] as? String ?: ""
        return service.secureAccountCustom(params)
    }

    override fun parseResponse(response: String): SecureAccountCustomResponse {
        return SecureAccountCustomResponse(response, resultCode, message)
    }
}
