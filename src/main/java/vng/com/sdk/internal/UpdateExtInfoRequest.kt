/*
 * Request marked RequestType.AUTHORIZED that sends only the params map to
 * ForgotPasswordService.updateExtInfo. It parses the string body into UpdateExtInfoResponse with
 * the shared JsonMapper, and the header map is not passed to the call.
 */
package vng.com.sdk.internal

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.responses.UpdateExtInfoResponse

class UpdateExtInfoRequest : BaseUpdateExtInfoRequest() {

    override fun parseResponse(response: String) =
        JsonMapper.shared.fromJson(response, UpdateExtInfoResponse::class.java)

    override fun getServiceClass() = ForgotPasswordService::class.java
    override val type = RequestType.AUTHORIZED
    override suspend fun execute(service: ForgotPasswordService, header: HashMap<String, Any>, params: HashMap<String, Any>): Response<String> =
        service.updateExtInfo(params)
}
