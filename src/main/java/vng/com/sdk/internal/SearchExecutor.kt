package vng.com.sdk.internal

import javax.inject.Inject
import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.responses.UpdateExtInfoResponse

/**
 * Sends a game's list of log entries in one call. The reply carries only a code and a message,
 * and the message is the result.
 */
open class SearchExecutor @Inject constructor() :
    ListRequestExecutor<LogService, String, UpdateExtInfoResponse, SearchResponse>() {

    override fun getServiceClass(): Class<LogService> = LogService::class.java

    override suspend fun request2(
        service: LogService,
        header: HashMap<String, Any?>,
        params: List<HashMap<String, Any>>
    ): Response<String> = service.sendLogs(params)

    override fun parseBody(response: String?): UpdateExtInfoResponse? =
        response?.let { JsonMapper.shared.fromJson(it, UpdateExtInfoResponse::class.java) }
}
