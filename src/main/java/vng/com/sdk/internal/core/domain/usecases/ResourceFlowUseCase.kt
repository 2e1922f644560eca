/*
 * Wraps a request in a Flow of Resource values, with a one-entry cache shared by every collection
 * of the same instance. Each run emits Empty, builds the request with runUseCase and stamps it. If
 * the stored resource is a Success produced by an equal request, it is emitted again and marked as
 * cached. Otherwise parseResponse fetches under the mutex, and the result replaces the stored
 * request and resource. Failures become an UNEXPECTED HttpFailure, and all work runs on the IO
 * dispatcher.
 */
package vng.com.sdk.internal.core.domain.usecases

import app.guard.NativeCrypto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import vng.com.sdk.internal.AnalyticsEvent
import vng.com.sdk.internal.ApiRequest
import vng.com.sdk.internal.ErrorCode
import vng.com.sdk.internal.ExtendInfo
import vng.com.sdk.internal.LoadState
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.Repository
import vng.com.sdk.internal.TimestampedRequest
import vng.com.sdk.internal.SdkError
import vng.com.sdk.internal.core.data.models.ModelInfoImpl
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.logError

abstract class ResourceFlowUseCase<O, P : Any, R : TimestampedRequest<P>, I: ApiRequest<R>>(vararg repositories: Repository) :
    BaseUseCase<O, P, R, I>(*repositories) {
    private var cachedResult: R? = null
    private var resource: Resource<O> = Resource.Empty.EMPTY
    private var loadState = LoadState.IDLE
    /**
     * Held for the whole fetch, so a concurrent collection waits until the running parseResponse
     * finishes.
     */
    private val mutex = Mutex()

    override fun execute(input: I): Flow<Resource<O>> = flow {
        var onCache = true
        emit(Resource.Empty.EMPTY)
        // Read without the lock. A run that starts during another fetch skips the cache check,
        // then emits whatever that fetch stored instead of fetching again.
        if (loadState == LoadState.LOADING) onCache = false
        val param: R = runUseCase(input)
        param.apply { timestamp = System.currentTimeMillis() }
        if (onCache) mutex.withLock {
            if (resource is Resource.Success<*> && param == cachedResult) {
                Logger2.debug(
                    message = hitPrefix + param + separator + cachedResult
                )
                // The CACHE mark is set on the stored data object itself, so it stays on that
                // object for later hits.
                val data = (resource as? Resource.Success<*>)?.data
                if (data is ModelInfoImpl) {
                    data.source = AnalyticsEvent.Source.CACHE
                }
                emitResult(resource)
                return@flow
            }
        }

        Logger2.warning(
            message = missPrefix + param + separator + cachedResult
        )
        mutex.withLock {
            // If loadState is not IDLE here, nothing beyond the initial Empty is emitted.
            if (loadState == LoadState.IDLE) {
                if (!onCache) {
                    emitResult(resource)
                } else {
                    loadState = LoadState.LOADING
                    param.apply { timestamp = System.currentTimeMillis() }
                    resource = parseResponse(param)
                    loadState = LoadState.IDLE
                    // Failures are stored too, but the Success check keeps them from counting as
                    // hits.
                    cachedResult = param
                    emitResult(resource)
                }
            }
        }
    }
        .catch { ex ->
            loadState = LoadState.IDLE
            // loadState is reset so later runs do not skip the cache, and collectors get a failure
            // value instead of the exception.
            ex.logError()
            emitResult(
                Resource.HttpFailure(
                    code = SdkError.UNEXPECTED.code().toString(),
                    message = SdkError.UNEXPECTED.message(ExtendInfo(ErrorCode.Code.GENERAL))
                )
            )
        }
        .flowOn(getIoDispatcher())

    /**
     * Until the native call sets these fields, they are null, and the log messages above show the
     * text null in their place.
     */
    companion object {
        @JvmField
        val hitPrefix: String? = null

        @JvmField
        val missPrefix: String? = null

        @JvmField
        val separator: String? = null

        // The fields above are filled in by native code when the class is loaded.
        init {
            NativeCrypto.pqvdq(
                ResourceFlowUseCase::class.java,
                27468,
                27471
            )
        }
    }
}
