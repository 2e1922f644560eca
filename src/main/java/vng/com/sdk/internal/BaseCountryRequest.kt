/*
 * Asks for the caller's IP and country information through the same adaptation of RemoteExecutor
 * as the boot request. Subclasses supply the Retrofit call in execute and the JSON parsing in
 * parseResponse. buildParams, request2 and parseBody only pass values between them.
 */
package vng.com.sdk.internal

import retrofit2.Response
import vng.com.sdk.internal.core.data.models.IPInfo
import vng.com.sdk.internal.core.domain.remote.executors.RemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.CountryResponse

/**
 * Asks the server for the IP information (country) of the caller.
 */
abstract class BaseCountryRequest :
    RemoteExecutor<BootInfoService, IPInfo, CountryResponse, HashMap<String, Any?>, GameInfoResponse>() {

    abstract suspend fun execute(
        service: BootInfoService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String>

    abstract fun parseResponse(response: String): CountryResponse

    /**
     * The casts are unchecked; the maps are handed to execute as they are, null values included.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun request2(
        service: BootInfoService,
        header: HashMap<String, Any?>,
        params: HashMap<String, Any?>
    ): Response<String> = execute(service, header as HashMap<String, Any>, params as HashMap<String, Any>)

    /**
     * A null body gives null without calling parseResponse.
     */
    override fun parseBody(response: String?): CountryResponse? = response?.let { parseResponse(it) }

    /**
     * The holder must not be null: `!!` throws on null.
     */
    override fun buildParams(request: BaseRequestWithHeaders<HashMap<String, Any?>>?): HashMap<String, Any?> =
        request!!.getParams()
}
