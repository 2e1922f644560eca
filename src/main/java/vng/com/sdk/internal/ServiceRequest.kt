package vng.com.sdk.internal

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.executors.RemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.BaseResponse

/**
 * A request to the service [S] whose whole answer, of type [O], is the parsed body; its failures
 * are read as [getHttpMethod] says.
 */
abstract class ServiceRequest<O : BaseResponse<Any>, S : ApiService> :
    RemoteExecutor<S, Any, O, HashMap<String, Any?>, BaseRequestWithHeaders<HashMap<String, Any?>>>() {

    abstract fun getHttpMethod(): RequestType

    abstract suspend fun execute(service: S, header: HashMap<String, Any?>, params: HashMap<String, Any?>): Response<String>

    abstract fun parseResponse(response: String): O

    override val errorPolicy: RequestType
        get() = getHttpMethod()

    override suspend fun request2(service: S, header: HashMap<String, Any?>, params: HashMap<String, Any?>): Response<String> =
        execute(service, header, params)

    override fun parseBody(response: String?): O? = response?.let { parseResponse(it) }

    override fun buildParams(request: BaseRequestWithHeaders<HashMap<String, Any?>>?): HashMap<String, Any?> =
        request!!.getParams()
}
