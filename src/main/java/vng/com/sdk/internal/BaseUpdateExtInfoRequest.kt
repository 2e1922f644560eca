/*
 * Adapts an extra-info update to RemoteExecutor over ForgotPasswordService. Subclasses give the
 * error policy, the service call and the parser, and the overrides wire them into errorPolicy,
 * request2, parseBody and buildParams. The parameters come from the request's getParams, and a
 * body is parsed only when present.
 */
package vng.com.sdk.internal

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.executors.RemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.UpdateExtInfoResponse

/**
 * Sends the user's extra information; its failures are read as [type] says.
 */
abstract class BaseUpdateExtInfoRequest :
    RemoteExecutor<ForgotPasswordService, String, UpdateExtInfoResponse, HashMap<String, Any?>, BaseRequestWithHeaders<HashMap<String, Any?>>>() {

    abstract val type: RequestType

    abstract suspend fun execute(
        service: ForgotPasswordService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String>

    abstract fun parseResponse(response: String): UpdateExtInfoResponse

    /**
     * Read on each access, so it tracks the current value of type.
     */
    override val errorPolicy: RequestType
        get() = type

    /**
     * Unchecked cast under erasure; null values in the maps reach execute unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun request2(
        service: ForgotPasswordService,
        header: HashMap<String, Any?>,
        params: HashMap<String, Any?>
    ): Response<String> = execute(service, header as HashMap<String, Any>, params as HashMap<String, Any>)

    override fun parseBody(response: String?): UpdateExtInfoResponse? = response?.let { parseResponse(it) }

    override fun buildParams(request: BaseRequestWithHeaders<HashMap<String, Any?>>?): HashMap<String, Any?> =
        request!!.getParams()
}
