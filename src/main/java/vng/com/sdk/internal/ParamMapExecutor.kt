package vng.com.sdk.internal

import javax.inject.Inject
import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.executors.RemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.UpdateExtInfoResponse

/**
 * Sends one queued log parameter map. The reply carries only a code and a message, and the
 * message is the result.
 */
open class ParamMapExecutor @Inject constructor() :
    RemoteExecutor<LogService, String, UpdateExtInfoResponse, HashMap<String, Any?>, ParamMap>() {

    override fun getServiceClass(): Class<LogService> = LogService::class.java

    override suspend fun request2(
        service: LogService,
        header: HashMap<String, Any?>,
        params: HashMap<String, Any?>
    ): Response<String> = service.sendLog(params)

    override fun buildParams(request: BaseRequestWithHeaders<HashMap<String, Any?>>?): HashMap<String, Any?> =
        request!!.getParams()

    override fun parseBody(response: String?): UpdateExtInfoResponse? =
        response?.let { JsonMapper.shared.fromJson(it, UpdateExtInfoResponse::class.java) }
}
