/*
 * Fetches countries through BootInfoService.fetchCountry and parses the raw string body into a
 * CountryResponse with the shared JsonMapper.
 */
package vng.com.sdk.internal

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.responses.CountryResponse

/**
 * Country request
 *
 */
open class CountryRequest : BaseCountryRequest() {

    override fun parseResponse(response: String) =
        JsonMapper.shared.fromJson(response, CountryResponse::class.java)
    override fun getServiceClass() = BootInfoService::class.java
    /**
     * Only params reach fetchCountry; the header map is not passed to the call.
     */
    override suspend fun execute(service: BootInfoService, header: HashMap<String, Any>, params: HashMap<String, Any>): Response<String> =
        service.fetchCountry(params)
}
