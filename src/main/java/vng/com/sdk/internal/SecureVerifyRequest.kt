package vng.com.sdk.internal

import javax.inject.Inject
import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.executors.RemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.UpdateExtInfoResponse
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Sends the secure-account credentials of a [ConfigRequest] to be checked; the reply carries only
 * returnCode and message, and its data is the server message.
 */
class SecureVerifyRequest @Inject constructor() :
    RemoteExecutor<ForgotPasswordService, String, UpdateExtInfoResponse, HashMap<String, Any>, ConfigRequest>() {

    override fun getServiceClass() = ForgotPasswordService::class.java

    /** Sent as an authorized request, as the other account updates are. */
    override val errorPolicy: RequestType
        get() = RequestType.AUTHORIZED

    /** Only params are sent; the header map is not forwarded. */
    override suspend fun request2(
        service: ForgotPasswordService,
        header: HashMap<String, Any?>,
        params: HashMap<String, Any>
    ): Response<String> = service.verifySecureAccount(params)

    override fun buildParams(request: BaseRequestWithHeaders<HashMap<String, Any>>?): HashMap<String, Any> =
        request!!.getParams()

    override fun parseBody(response: String?): UpdateExtInfoResponse? =
        response?.let { JsonMapper.shared.fromJson(it, UpdateExtInfoResponse::class.java) }

    @Suppress("UNCHECKED_CAST")
    suspend fun execute(request: ConfigRequest): Resource<String> = run(request) as Resource<String>
}
