/*
 * Fetches the popup-login payload through BootInfoService and parses the raw JSON string into a
 * PopupLoginResponse with the shared JsonMapper. The base class drives the call through the
 * overrides for the service class, the fetch and the parse.
 */
package vng.com.sdk.internal

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.responses.PopupLoginResponse

class PopupLoginApi : vng.com.sdk.internal.PopupLoginApiBase() {
    override fun parsePopupLoginResponse(response: String?): PopupLoginResponse? {
        // The raw body string is given to the mapper as is, including when it is null.
        return JsonMapper.shared.parseJson(response, PopupLoginResponse::class.java)
    }

    override fun getServiceClass(): Class<BootInfoService> = BootInfoService::class.java


    /**
     * Only params are sent with the popupLogin call.
     */
    override suspend fun fetchPopupLogin(
        service: BootInfoService,
        header: HashMap<String, Any?>?,
        params: HashMap<String, Any?>
    ): Response<String?> = service.popupLogin(params)



}
