/*
 * Fits the event button call into the RemoteExecutor pipeline. It names the service interface,
 * passes the request's params to fetchEventButton, and turns the reply's text into an
 * EventButtonResponse.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import retrofit2.Response
import vng.com.sdk.internal.core.data.models.EventButtonData
import vng.com.sdk.internal.core.domain.remote.executors.RemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.EventButtonResponse

/**
 * Fetches the event button of the game through the boot service; only the params are sent.
 */
open class EventButtonExecutor @Inject constructor() :
    RemoteExecutor<BootInfoService, EventButtonData, EventButtonResponse, HashMap<String, Any?>, EventButtonRequest>() {

    /**
     * The Retrofit interface that the base executor creates and then passes to request2.
     */
    override fun getServiceClass(): Class<BootInfoService> = BootInfoService::class.java

    override suspend fun request2(
        service: BootInfoService,
        header: HashMap<String, Any?>,
        params: HashMap<String, Any?>
    ): Response<String> = service.fetchEventButton(params)

    /**
     * The !! throws a NullPointerException when no request is given.
     */
    override fun buildParams(request: BaseRequestWithHeaders<HashMap<String, Any?>>?): HashMap<String, Any?> =
        request!!.getParams()

    /**
     * A null body gives null without any parsing.
     */
    override fun parseBody(response: String?): EventButtonResponse? =
        response?.let { JsonMapper.shared.fromJson(it, EventButtonResponse::class.java) }
}
