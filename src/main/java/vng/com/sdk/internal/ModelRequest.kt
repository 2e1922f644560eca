package vng.com.sdk.internal

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.executors.RemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.BaseResponse
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * A call to [AccountDataService] whose answer carries the fields of a model of type [O] beside
 * returnCode and message. The model is read from the whole body by [modelClass].
 */
abstract class ModelRequest<O : Any, I : BaseRequestWithHeaders<HashMap<String, Any?>>> :
    RemoteExecutor<AccountDataService, O, BaseResponse<O>, HashMap<String, Any?>, I>() {

    /** The answer: the code and message of the body with the model read from it. */
    class ModelResponse<O : Any>(private val model: O, code: Int, message: String) : BaseResponse<O>(code, message) {
        override fun getData(): O = model
    }

    abstract val modelClass: Class<O>

    abstract suspend fun send(service: AccountDataService, params: HashMap<String, Any?>): Response<String>

    override fun getServiceClass(): Class<AccountDataService> = AccountDataService::class.java

    override suspend fun request2(
        service: AccountDataService,
        header: HashMap<String, Any?>,
        params: HashMap<String, Any?>
    ): Response<String> = send(service, params)

    override fun parseBody(response: String?): BaseResponse<O>? {
        val base = response?.let { JsonMapper.shared.fromJson3(it, BaseResponse::class.java) } ?: return null
        val model = JsonMapper.shared.gson.fromJson(response, modelClass) ?: return null
        return ModelResponse(model, base.getErrorCode(), base.getErrorMessage())
    }

    override fun buildParams(request: BaseRequestWithHeaders<HashMap<String, Any?>>?): HashMap<String, Any?> =
        request!!.getParams()

    @Suppress("UNCHECKED_CAST")
    suspend fun execute(request: I): Resource<O> = run(request) as Resource<O>
}
