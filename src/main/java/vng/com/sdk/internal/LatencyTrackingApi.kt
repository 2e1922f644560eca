package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.domain.remote.responses.BaseResponse
import vng.com.sdk.internal.core.domain.remote.responses.UpdateExtInfoResponse
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Reports the ping results of a device to the server; the answer is the server message.
 */
class LatencyTrackingApi @Inject constructor() : ModelRequest<String, PingDataProvider>() {
    override val modelClass = String::class.java

    override suspend fun send(service: AccountDataService, params: HashMap<String, Any?>) = service.trackLatency(params)

    override fun parseBody(response: String?): BaseResponse<String>? =
        JsonMapper.shared.fromJson3(response, UpdateExtInfoResponse::class.java)

    suspend fun trackLatency(request: PingDataProvider): Resource<String> = execute(request)
}
