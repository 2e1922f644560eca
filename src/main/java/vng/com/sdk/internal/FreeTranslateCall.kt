/*
 * Performs a translation request by fetching a URL taken from the parameter map, then wraps the
 * raw string reply with two keys captured from that same map. translateFree must run before
 * toResponse, because the keys live in instance fields set during that call. The map keys match
 * those written by TranslateUrlBuilder.buildParams.
 */
package vng.com.sdk.internal

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.responses.FreeTranslateResponse
import app.guard.rhla

open class FreeTranslateCall : BaseTranslateCall() {
    private var sessionKey = ""
    private var clientKey = ""

    override fun toResponse(response: String): FreeTranslateResponse {
        return FreeTranslateResponse(response, sessionKey, clientKey)
    }

    override suspend fun translateFree(
        service: TranslateService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>,
    ): Response<String> {
        // as? String gives null when the entry is absent or not a String, and that null is passed
        // to the service unchanged.
        val url = params[rhla.htr(9960)] as? String
        // toString on a missing entry yields the text "null" rather than throwing, so the stored
        // key is never null.
        sessionKey = (params[rhla.htr(9958)].toString())
        clientKey = (params[rhla.htr(9959)].toString())

        return service.translate(url)
    }

    override fun getServiceClass(): Class<TranslateService> {
        return TranslateService::class.java
    }
}
