/*
 * Runs a repository request, turns its response into a Resource and exposes the steps as a Flow,
 * tracking analytics along the way. execute emits Resource.Empty.EMPTY first, then calls
 * runUseCase, may track a response event, and passes the result of parseResponse to emitResult.
 * emitResult builds a status payload, tracks it and emits the result. Exceptions thrown while the
 * flow runs are caught: LoginException goes to handleException, any other becomes a general
 * HttpFailure, and both still pass through emitResult. Construction pulls dependencies from
 * SdkCore's DI component, so the SDK core must exist before any subclass is created.
 */
package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.internal.core.di.components.builder
import androidx.lifecycle.Lifecycle
import app.guard.NativeCrypto
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.json.JSONException
import vng.com.sdk.VGSDKAnalytics
import vng.com.sdk.internal.ApiRequest
import vng.com.sdk.internal.AnalyticsEvent
import vng.com.sdk.internal.BaseRequestWithHeaders
import vng.com.sdk.internal.ErrorMessages
import vng.com.sdk.internal.ExtendInfo
import vng.com.sdk.internal.JsonMapper
import vng.com.sdk.internal.LogFlowStore
import vng.com.sdk.internal.LoginException
import vng.com.sdk.internal.Repository
import vng.com.sdk.internal.ResultUnwrapper
import vng.com.sdk.internal.SdkError
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.ModelInfoImpl
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.logError

abstract class BaseUseCase<O, P : Any, R : BaseRequestWithHeaders<P>, I : ApiRequest<R>>(vararg repositories: Repository) {
    /**
     * Filled from the constructor's vararg; release and bindLifecycle act on every entry.
     */
    open var repositories: Array<out Repository> = repositories

    @Inject
    lateinit var logFlowStore: LogFlowStore
    open fun getIoDispatcher() = Dispatchers.IO
    private val requestId = UUID.randomUUID().toString()
    var source: AnalyticsEvent.Source? = null
    private fun hasEventName(): Boolean {
        return getEventName() != null
    }
    /** Override to set event name. Return null to disable analytics for this use case. */
    open fun getEventName(): AnalyticsEvent.ActionType? = null

    abstract fun inject(component: UseCaseSubcomponent)

    init {
        // This runs in the base constructor, before any subclass property initializers, so an
        // inject override should only assign injected fields and not read subclass state.
        this.inject(SdkCore.instanceHolder.getInstance().diComponent.builder().build())
    }

    @Throws(LoginException::class)
    abstract suspend fun runUseCase(useCaseParam: I): R

    @Throws(JSONException::class)
    abstract suspend fun parseResponse(response: R): Resource<O>

    /** Override to attach result data to the analytics params. */
    open fun getResultParams(result: Resource<O>? = null): HashMap<String, Any>? = null

    /** Builds the analytics params for the given action, including [getResultParams]. */
    open fun buildDefaultParams(action: AnalyticsEvent.ProcessingAction, result: Resource<O>? = null): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        getResultParams(result)?.let { params.putAll(it) }
        return params
    }

    /** Convert exception to error Resource. */
    open suspend fun handleException(error: LoginException): Resource<O> {
        // The default maps every LoginException to a ServerError whose text is the exception
        // message; subclasses can override this for finer codes.
        return Resource.ServerError(code = NativeCrypto.htr(18204), errorText = error.message)
    }

    open fun execute(useCaseRequest: I): Flow<Resource<O>> {
        return flow<Resource<O>> {
            // This is emitted before runUseCase suspends, so collectors get a value before the
            // request finishes.
            emit(Resource.Empty.EMPTY)
            val response = runUseCase(useCaseRequest)
            // A response event needs both a non-null event name and shouldSendEvent, which is
            // false unless a subclass overrides it.
            if (hasEventName() && shouldSendEvent()) {
                trackEvent(buildDefaultParams(AnalyticsEvent.ProcessingAction.RESPONSE))
            }
            emitResult(parseResponse(response))

        }.catch { e ->
            e.logError()

            // Exceptions other than LoginException are reported as a generic HTTP failure
            if (e !is LoginException) {
                val error = ErrorMessages.GENERAL
                // The HttpFailure code is the general error code rendered as a string.
                emitResult(Resource.HttpFailure("${error.getCode()}", error.getMessage(ExtendInfo(SdkError.Type.GENERAL))))

            } else {
                emitResult(handleException(e))
            }
        }.flowOn(getIoDispatcher())
    }

    /** Tracks the status of [result] and emits it. */
    suspend fun FlowCollector<Resource<O>>.emitResult(result: Resource<O>) {
        // Base params are built only when an event name exists; the status details go into
        // params2, which is stored as one JSON value in params.
        var params: HashMap<String, Any> = if (hasEventName()) buildDefaultParams(AnalyticsEvent.ProcessingAction.RESULT) else hashMapOf()
        val params2 = hashMapOf<String, Any>()
        // Each matched Resource type fills the same three keys. For example, Success sets the
        // SUCCESS status and empty text, and it sets the source only when the unwrapped model is a
        // ModelInfoImpl with a non-null source. Types not matched here leave params2 empty.
        if (result is Resource.Success) {
            val model = ResultUnwrapper.unwrap(result)
            params2[NativeCrypto.htr(18209)] = AnalyticsEvent.Status.SUCCESS.value
            (model as? ModelInfoImpl)?.source?.let { source ->
                params2[NativeCrypto.htr(18208)] = source.value
            }
            params2[NativeCrypto.htr(18207)] = ""
        }

        if (result is Resource.HttpFailure) {
            val http = result
            params2[NativeCrypto.htr(18207)] = http.getErrorText()
            params2[NativeCrypto.htr(18208)] = ""
            params2[NativeCrypto.htr(18209)] = AnalyticsEvent.Status.FAILURE.value
        }
        if (result is Resource.ClientError) {
            val client = result
            params2[NativeCrypto.htr(18207)] =  client.getErrorText()
            params2[NativeCrypto.htr(18208)] = ""
            params2[NativeCrypto.htr(18209)] = AnalyticsEvent.Status.FAILURE.value
        }
        if (result is Resource.ServerError) {
            val server = result
            params2[NativeCrypto.htr(18207)] = server.getErrorText()
            params2[NativeCrypto.htr(18208)] = ""
            params2[NativeCrypto.htr(18209)] = AnalyticsEvent.Status.FAILURE.value
        }
        if (result is Resource.MessageFailure) {
            params2[NativeCrypto.htr(18207)] = ""
            params2[NativeCrypto.htr(18208)] = ""
            params2[NativeCrypto.htr(18209)] = AnalyticsEvent.Status.MESSAGE.value
        }
        // Idle counts as a failure and stores the general error code in place of error text.
        if (result is Resource.Idle) {
            params2[NativeCrypto.htr(18207)] = ErrorMessages.GENERAL.getCode()
            params2[NativeCrypto.htr(18208)] = ""
            params2[NativeCrypto.htr(18209)] = AnalyticsEvent.Status.FAILURE.value
        }
        params[NativeCrypto.htr(18210)] = JsonMapper.shared.toJson(params2)
        // Without an event name trackEvent sends nothing, but the result below is still emitted.
        trackEvent(params)
        emit(result)
    }

    open fun shouldSendEvent(): Boolean {
        // Override to true to also track the RESPONSE event in execute.
        return false
    }

    /** Track flow analytics. Only sends when an event name is set. */
    fun trackEvent(params: HashMap<String, Any>) {
        if (hasEventName()) {
           VGSDKAnalytics.customEvent(getEventName()?.eventName, params)
        }
    }

    /** Releases all repositories. */
    open fun release() {
        // Lets each repository free its own resources; the use case holds no other state to clear.
        repositories.forEach {
            it.release()
        }
    }

    /** Binds all repositories to [lifecycle]. */
    open fun bindLifecycle(lifecycle: Lifecycle) {
        // Each repository receives the same lifecycle.
        repositories.forEach {
            it.bindLifecycle(lifecycle)
        }
    }
}
