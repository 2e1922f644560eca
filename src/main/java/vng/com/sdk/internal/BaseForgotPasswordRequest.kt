/*
 * Wraps a forgot-password call for RemoteExecutor: subclasses give the error policy, the service
 * call and the parser, and the overrides below feed them into the executor's hooks. Callers use
 * requestForgotPassword(request), which passes the params to run and casts the result.
 */
package vng.com.sdk.internal

import retrofit2.Response
import vng.com.sdk.internal.core.data.models.ForgotPassword
import vng.com.sdk.internal.core.domain.remote.executors.RemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.ForgotPasswordResponse
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Sends a forgot-password request; its failures are read as [getRequestType] says.
 */
abstract class BaseForgotPasswordRequest :
    RemoteExecutor<ForgotPasswordService, ForgotPassword, ForgotPasswordResponse, HashMap<String, Any?>, ForgotPasswordParams>() {

    abstract fun getRequestType(): RequestType

    abstract suspend fun requestForgotPassword(
        service: ForgotPasswordService,
        headers: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String>

    abstract fun parseResponse(response: String): ForgotPasswordResponse

    /**
     * Runs the request and gives its result.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun requestForgotPassword(request: ForgotPasswordParams): Resource<ForgotPassword> =
        run(request) as Resource<ForgotPassword>

    /**
     * Read on every access, so the policy follows whatever getRequestType returns at that moment.
     */
    override val errorPolicy: RequestType
        get() = getRequestType()

    /**
     * The cast is unchecked under erasure: the same maps reach the subclass, null values included.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun request2(
        service: ForgotPasswordService,
        header: HashMap<String, Any?>,
        params: HashMap<String, Any?>
    ): Response<String> =
        requestForgotPassword(service, header as HashMap<String, Any>, params as HashMap<String, Any>)

    /**
     * A null body gives null without calling parseResponse.
     */
    override fun parseBody(response: String?): ForgotPasswordResponse? = response?.let { parseResponse(it) }

    /**
     * A request is required here: a null one throws NullPointerException.
     */
    override fun buildParams(request: BaseRequestWithHeaders<HashMap<String, Any?>>?): HashMap<String, Any?> =
        request!!.getParams()
}
