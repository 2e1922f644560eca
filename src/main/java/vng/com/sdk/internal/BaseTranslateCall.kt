/*
 * Adapts a free-translation call to RemoteExecutor. Subclasses supply translateFree and
 * toResponse. The overrides pass the executor's header and params maps to translateFree and parse
 * a present body with toResponse. It does not override errorPolicy.
 */
package vng.com.sdk.internal

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.executors.RemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.FreeTranslateResponse

/**
 * Fetches a translation from the address carried in the request's parameters.
 */
abstract class BaseTranslateCall :
    RemoteExecutor<TranslateService, String, FreeTranslateResponse, HashMap<String, Any?>, BaseRequestWithHeaders<HashMap<String, Any?>>>() {

    abstract suspend fun translateFree(
        service: TranslateService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>,
    ): Response<String>

    abstract fun toResponse(response: String): FreeTranslateResponse

    /**
     * Unchecked cast under erasure: the maps are passed on as they are, null values included.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun request2(
        service: TranslateService,
        header: HashMap<String, Any?>,
        params: HashMap<String, Any?>
    ): Response<String> = translateFree(service, header as HashMap<String, Any>, params as HashMap<String, Any>)

    override fun parseBody(response: String?): FreeTranslateResponse? = response?.let { toResponse(it) }

    /**
     * A null request throws NullPointerException; otherwise the params are the request's own
     * getParams.
     */
    override fun buildParams(request: BaseRequestWithHeaders<HashMap<String, Any?>>?): HashMap<String, Any?> =
        request!!.getParams()
}
