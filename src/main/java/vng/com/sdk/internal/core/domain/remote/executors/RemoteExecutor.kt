/*
 * Executes a remote request through Retrofit and OkHttp and turns the outcome into a Resource.
 * runRequest returns Idle when there is no network. Otherwise it builds a new client and Retrofit
 * for each call, lets the subclass call request2 on the service and parses the body with
 * parseBody. Only a successful HTTP status together with a successful parsed result becomes
 * Success. Other responses and thrown exceptions go through buildError to ClientError or
 * HttpFailure, and cancellation overrides any outcome with MessageFailure. The last client built
 * is kept so cancelAll can cancel its calls until onRelease clears it.
 */
package vng.com.sdk.internal.core.domain.remote.executors

import app.guard.NativeCrypto
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import vng.com.sdk.internal.RemoteResult
import vng.com.sdk.internal.ApiService
import vng.com.sdk.internal.AnalyticsEvent
import vng.com.sdk.internal.BaseExecutor
import vng.com.sdk.internal.BaseRequestWithHeaders
import vng.com.sdk.internal.ErrorCode
import vng.com.sdk.internal.ExtendInfo
import vng.com.sdk.internal.JsonConverters
import vng.com.sdk.internal.JsonMapper
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.RequestType
import vng.com.sdk.internal.SdkError
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.ModelInfoImpl
import vng.com.sdk.internal.core.domain.remote.responses.BaseResponse
import vng.com.sdk.internal.core.domain.remote.responses.RemoteResponse
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.isNetworkAvailable
import vng.com.sdk.internal.core.helper.extensions.logThrowable
import vng.com.sdk.internal.isClassPresent
import java.util.concurrent.TimeUnit

@Suppress("SpellCheckingInspection")
abstract class RemoteExecutor<S : ApiService, O : Any, R : RemoteResult<O>, P, I : BaseRequestWithHeaders<P>> :
    BaseExecutor<O, I>() {

    companion object {

        // These are filled in by the native loader in the init block below.
        @JvmField
        val paramsLabel: String? = null

        @JvmField
        val logFooter: String? = null

        @JvmField
        val cancelledLabel: String? = null

        @JvmField
        val bodyLabel: String? = null

        @JvmField
        val headersLabel: String? = null

        @JvmField
        val resumeErrorMessage: String? = null

        @JvmField
        val resultLabel: String? = null

        @JvmField
        val errorLabel: String? = null

        @JvmField
        val logHeader: String? = null

        @JvmField
        val serviceNullMessage: String? = null

        @JvmField
        val emptyPlaceholder: String? = null

        @JvmField
        val exceptionLabel: String? = null

        @JvmField
        val clientErrorLabel: String? = null

        @JvmField
        val urlLabel: String? = null

        @JvmField
        val resultSeparator: String? = null

        /**
         * This runs once when the companion is first used, before runRequest reads any label. A
         * label that is still null is appended to the log as the text null.
         */
        init {
            NativeCrypto.pqvdq(
                RemoteExecutor::class.java,
                41208,
                41222
            )
        }
    }

    abstract fun getServiceClass(): Class<S>

    /**
     * createRetrofit overwrites this on every request, so it holds only the most recently built
     * client, and cancelAll reaches only that client's dispatcher.
     */
    var client: OkHttpClient? = null

    abstract suspend fun request2(service: S, header: HashMap<String, Any?>, params: P): Response<String>

    /**
     * This flag gates both the final Logger2 call and the OkHttp logging interceptors added in
     * createClient.
     */
    open val isLoggingEnabled: Boolean
        get() = true

    /**
     * toResource uses this to choose between passing the server message through unchanged (PLAIN)
     * and resolving it through ErrorCode.SERVER.
     */
    open val errorPolicy: RequestType
        get() = RequestType.PLAIN

    abstract fun buildParams(request: BaseRequestWithHeaders<P>?): P

    private suspend fun runRequest(request: I): Resource<out O> {
        setLoading(false)
        // Without a network this returns before any client is built, so nothing is logged and
        // client keeps its previous value.
        if (!isNetworkAvailable()) {
            return Resource.Idle.IDLE
        }
        // log starts as a nullable String, and String?.plus keeps every later += as plain
        // concatenation.
        var log = logHeader
        val retrofit = createRetrofit(request)
        val service = retrofit.create(getServiceClass())
        val headers = request.headers()
        val params = buildParams(request)
        var result: Resource<O>
        try {
            // If request2 or anything after it throws, control jumps to the catch, and the URL,
            // header, param and body lines are missing from the log.
            val response = request2(service, headers, params)
            val body = response.body()
            log += urlLabel
            log += response.raw().request.url
            log += "\n"
            log += headersLabel
            log += JsonMapper.shared.toJson2(headers)
            log += "\n"
            log += paramsLabel
            log += JsonMapper.shared.toJson2(params)
            log += "\n"
            log += bodyLabel
            // A null or blank body is logged as emptyPlaceholder.
            log += body?.takeIf { it.trim().isNotEmpty() } ?: emptyPlaceholder
            log += '\n'
            val apiResult = parseBody(body)
            // All three conditions must hold. For example, HTTP 200 with a parsed result whose
            // isSuccess is false still takes the error branch.
            if (response.isSuccessful && apiResult != null && apiResult.isSuccess) {
                log += resultLabel
                log += apiResult.javaClass.name
                log += resultSeparator
                val content: String? = JsonMapper.shared.toJson2(apiResult)
                log += content?.takeIf { it.trim().isNotEmpty() } ?: emptyPlaceholder
                log += '\n'
                val value = apiResult.getData()
                // Model data is tagged as coming from the remote source before it is wrapped in
                // Success.
                if (value is ModelInfoImpl) {
                    value.source = AnalyticsEvent.Remote
                }
                result = Resource.Success(apiResult.getErrorCode(), apiResult.getErrorMessage(), value)
            } else {
                // No throwable is passed here, so buildError can only use the response's own body
                // or error body and never takes its HttpException path.
                val remoteResponse = buildError(response, null)
                log += errorLabel
                log += remoteResponse.value
                log += "\n"
                // ErrorResponse means nothing usable was parsed from the body. It becomes a
                // ClientError whatever errorPolicy is, and other errors go through toResource.
                result = if (remoteResponse is RemoteResponse.ErrorResponse) {
                    Resource.ClientError(remoteResponse.errorCode.toString(), remoteResponse.value)
                } else {
                    toResource(remoteResponse)
                }
            }
        } catch (throwable: Throwable) {
            log += exceptionLabel
            log += throwable
            log += "\n"
            // A thrown exception comes with no Response, so buildError can recover a body only
            // when the throwable is an HttpException.
            val remoteResponse = buildError(null, throwable)
            if (remoteResponse is RemoteResponse.ErrorResponse) {
                log += clientErrorLabel
                log += remoteResponse.value
                log += "\n"
                result = Resource.ClientError(remoteResponse.errorCode.toString(), remoteResponse.value)
            } else {
                log += errorLabel
                log += remoteResponse.value
                log += "\n"
                // This path does not go through toResource, so errorPolicy has no effect on the
                // message.
                result = Resource.HttpFailure(remoteResponse.errorCode.toString(), remoteResponse.value)
            }
        }
        // This check runs last, so cancellation overrides Success as well as every failure.
        if (isCancelled) {
            log += cancelledLabel
            result = Resource.MessageFailure()
        }
        log += logFooter
        if (isLoggingEnabled) {
            Logger2.log(tagName(), log)
        }
        return result
    }

    abstract fun parseBody(response: String?): R?

    open fun getBaseUrl(request: I): String {
        return request.baseUrl()
    }

    /**
     * The request's timeout, in seconds, sets both connect and write timeouts; the read timeout
     * stays at OkHttp's default.
     */
    open fun createClient(request: I): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(request.timeout(), TimeUnit.SECONDS)
            .writeTimeout(request.timeout(), TimeUnit.SECONDS)
            .addInterceptor(request.interceptor())
        // HTTP logging is added only in a debug build, when the class named by the native string
        // is present and logging is enabled.
        val debugLogging = SdkCore.instanceHolder.get().isDebugBuild() &&
            isClassPresent(NativeCrypto.htr(18358)) && isLoggingEnabled
        if (debugLogging) {
            // Any Throwable raised while setting up the interceptors is logged, and the client is
            // then built without them.
            try {
                val loggingInterceptor = HttpLoggingInterceptor().apply {
                    setLevel(HttpLoggingInterceptor.Level.BODY)
                }
                val headersLoggingInterceptor = HttpLoggingInterceptor().apply {
                    setLevel(HttpLoggingInterceptor.Level.HEADERS)
                }
                // Two interceptors are added, BODY first and then HEADERS, so headers appear twice
                // in the HTTP log for each exchange.
                builder.addInterceptor(loggingInterceptor)
                builder.addInterceptor(headersLoggingInterceptor)
            } catch (t: Throwable) {
                t.logThrowable()
            }
        }
        return builder.build()
    }

    /**
     * The default is ErrorResponse with the DEFAULT code and a RemoteFailure message. It is
     * replaced only by a RawResponse or HttpErrorResponse parsed from a non-blank body.
     */
    private fun buildError(response: Response<String>?, throwable: Throwable?): RemoteResponse {
        var result: RemoteResponse = RemoteResponse.ErrorResponse(
            ErrorCode.DEFAULT.message(ExtendInfo(SdkError.RemoteFailure)),
            ErrorCode.DEFAULT.code()
        )
        // The success body takes priority, and the error body is read only when the success body
        // is null. With no response, the code is 0.
        val body = response?.body() ?: response?.errorBody()?.string()
        val code = response?.code() ?: 0
        // Only raw or HTTP error responses parsed from the body are used.
        val parsed = body?.takeIf { it.trim().isNotEmpty() }?.let {
            parseResponse(it, code)
        }?.takeIf {
            it is RemoteResponse.RawResponse || it is RemoteResponse.HttpErrorResponse
        }
        if (parsed == null) {
            // If the body gives nothing usable and the failure is an HttpException, buildError
            // recurses on its Response with a plain Exception. That Exception is not an
            // HttpException, so the recursion stops after one level. Any exception raised here
            // keeps the default result.
            if (throwable is HttpException) {
                try {
                    val errorResponse = throwable.response() as? Response<String>
                    val message = throwable.message
                    result = buildError(errorResponse, Exception(message))
                } catch (e: Exception) {
                    e.logThrowable()
                }
            }
        } else {
            result = parsed
        }
        return result
    }

    /**
     * Under PLAIN, the code and message pass through unchanged with the two-argument HttpFailure.
     * Under any other policy, the message is resolved from the code and the policy, and the HTTP
     * status is kept only for an HttpErrorResponse; otherwise it is 0.
     */
    open fun toResource(error: RemoteResponse): Resource.HttpFailure {
        return when (errorPolicy) {
            RequestType.PLAIN -> {
                Resource.HttpFailure(
                    error.errorCode.toString(),
                    error.value,
                )
            }

            else -> {
                Resource.HttpFailure(
                    error.errorCode.toString(),
                    ErrorCode.SERVER.resolve(
                        error.errorCode.toString(),
                        error.value,
                        errorPolicy
                    ).text(),
                    (error as? RemoteResponse.HttpErrorResponse)?.httpCode ?: 0
                )
            }
        }
    }

    /**
     * The body is parsed as BaseResponse and the HTTP status is recorded on it before its error is
     * returned. A null result from fromJson3 gives null, which buildError treats as nothing
     * usable.
     */
    open fun parseResponse(response: String, httpCode: Int): RemoteResponse? {
        return JsonMapper.shared.fromJson3(response, BaseResponse::class.java)?.let {
            it.setHttpCode(httpCode)
            return@let it.error
        }
    }

    /**
     * Each call builds a new client and stores it in client as a side effect, and cancelAll later
     * reads that field.
     */
    private fun createRetrofit(request: I): Retrofit {
        return Retrofit.Builder()
            .addConverterFactory(JsonConverters.instance.create(JsonMapper.shared.gson))
            .baseUrl(getBaseUrl(request))
            .client(createClient(request).also { client = it })
            .build()
    }

    override suspend fun run(request: I): Resource<out O> {
        return runRequest(request)
    }

    /**
     * After the base cancellation, every queued call and then every running call on the last
     * client's dispatcher is cancelled, and each URL is traced. If no client has been built yet,
     * only the base cancellation runs.
     */
    override fun cancelAll() {
        super.cancelAll()
        client?.let {
            val separator = NativeCrypto.htr(18355)
            for (call in it.dispatcher.queuedCalls()) {
                Logger2.trace(
                    message = "$this$separator${call.request().url}"
                )
                call.cancel()
            }

            for (call in it.dispatcher.runningCalls()) {
                Logger2.trace(
                    message = "$this$separator${call.request().url}"
                )
                call.cancel()
            }
        }
    }

    /**
     * Clearing client means a later cancelAll cancels no HTTP calls until another request builds a
     * new client.
     */
    override fun onRelease() {
        super.onRelease()
        client = null
    }

    override fun tagName(): String {
        return javaClass.simpleName
    }
}
