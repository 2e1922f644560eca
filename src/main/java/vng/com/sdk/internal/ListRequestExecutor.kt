/*
 * Pins RemoteExecutor's payload to a list of maps read from the request's getParams(); a null
 * request throws NullPointerException.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.remote.executors.RemoteExecutor

abstract class ListRequestExecutor<S : RequestParams, O : Any, R : RemoteResult<O>, I : BaseRequestWithHeaders<List<HashMap<String, Any>>>> : RemoteExecutor<S, O, R, List<HashMap<String, Any>>, I>() {
    override fun buildParams(request: BaseRequestWithHeaders<List<HashMap<String, Any>>>?) = request!!.getParams()
}
