package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.remote.executors.RemoteExecutor

abstract class ListRequestExecutor<S : RequestParams, O : Any, R : ApiResult2<O>, I : BaseRequestWithHeaders<List<HashMap<String, Any>>>> : RemoteExecutor() {
    /**
     * Returns the request's own params unchanged; override this to adjust them before execution.
     */
    open fun buildParams(request: BaseRequestWithHeaders<List<HashMap<String, Any>>>) = request.getParams()
}
