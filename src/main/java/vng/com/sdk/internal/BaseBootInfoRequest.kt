/*
 * Asks for the boot configuration by adapting RemoteExecutor's generic hooks to three that
 * subclasses fill in. buildParams takes the parameters from the request holder. request2 hands
 * them and the headers to sendRequest, which makes the Retrofit call. parseBody turns the raw body
 * string into a BootInfoResponse through parseResponse.
 */
package vng.com.sdk.internal

import retrofit2.Response
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.domain.remote.executors.RemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.BootInfoResponse

/**
 * Asks the server for the boot configuration of the game described by a [GameParamsRequest].
 */
abstract class BaseBootInfoRequest :
    RemoteExecutor<BootInfoService, BootInfo, BootInfoResponse, HashMap<String, Any?>, GameParamsRequest>() {

    abstract suspend fun sendRequest(
        service: BootInfoService,
        headers: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String>

    abstract fun parseResponse(response: String): BootInfoResponse

    /**
     * The casts are unchecked; the same map objects are passed on, with no copy and no filtering
     * of null values.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun request2(
        service: BootInfoService,
        header: HashMap<String, Any?>,
        params: HashMap<String, Any?>
    ): Response<String> = sendRequest(service, header as HashMap<String, Any>, params as HashMap<String, Any>)

    /**
     * A null body gives null, and parseResponse is never called with null.
     */
    override fun parseBody(response: String?): BootInfoResponse? = response?.let { parseResponse(it) }

    /**
     * The holder must not be null: `!!` throws before any call is made.
     */
    override fun buildParams(request: BaseRequestWithHeaders<HashMap<String, Any?>>?): HashMap<String, Any?> =
        request!!.getParams()
}
