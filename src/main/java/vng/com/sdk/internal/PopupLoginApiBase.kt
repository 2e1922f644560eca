/*
 * Fetches the login-screen popup through BootInfoService. It maps the generic executor's hooks
 * onto two subclass hooks, the network call and the body parser. loadPopupLogin runs a request on
 * the base executor and casts its result to the popup resource.
 */
package vng.com.sdk.internal

import retrofit2.Response
import vng.com.sdk.internal.core.data.models.PopupLogin
import vng.com.sdk.internal.core.domain.remote.executors.RemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.PopupLoginResponse
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Asks the server for the popup shown on the login screen.
 */
abstract class PopupLoginApiBase :
    RemoteExecutor<BootInfoService, PopupLogin, PopupLoginResponse, HashMap<String, Any?>, BaseRequestWithHeaders<HashMap<String, Any?>>>() {

    /**
     * The header is nullable here, though request2 always hands over a non-null map.
     */
    abstract suspend fun fetchPopupLogin(
        service: BootInfoService,
        header: HashMap<String, Any?>?,
        params: HashMap<String, Any?>
    ): Response<String?>

    /**
     * Returns null when the body gives no popup response.
     */
    abstract fun parsePopupLoginResponse(response: String?): PopupLoginResponse?

    /**
     * Runs the request and gives its result.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadPopupLogin(request: LoginParams): Resource<PopupLogin> =
        run(request) as Resource<PopupLogin>

    /**
     * The unchecked cast does no runtime check because generics are erased, so a null body passes
     * through as it is.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun request2(
        service: BootInfoService,
        header: HashMap<String, Any?>,
        params: HashMap<String, Any?>
    ): Response<String> = fetchPopupLogin(service, header, params) as Response<String>

    /**
     * This only delegates, so what an unparseable body yields is the subclass's choice.
     */
    override fun parseBody(response: String?): PopupLoginResponse? = parsePopupLoginResponse(response)

    /**
     * A null request throws NullPointerException through the !! operator.
     */
    override fun buildParams(request: BaseRequestWithHeaders<HashMap<String, Any?>>?): HashMap<String, Any?> =
        request!!.getParams()
}
