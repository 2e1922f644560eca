/*
 * Fetches boot info through BootInfoService, sending only the request params, and decodes the
 * string body into a BootInfoResponse with the shared JSON mapper.
 */
package vng.com.sdk.internal

import java.util.HashMap

import retrofit2.Response

import vng.com.sdk.internal.core.domain.remote.responses.BootInfoResponse

open class BootInfoRequest : BaseBootInfoRequest() {
    override fun getServiceClass(): Class<BootInfoService> = BootInfoService::class.java

    override suspend fun sendRequest(
        service: BootInfoService,
        headers: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> {
        // Headers are not forwarded.
        return service.getBootInfo(params)
    }

    override fun parseResponse(response: String): BootInfoResponse =
        JsonMapper.shared.fromJson(response, BootInfoResponse::class.java)
}
