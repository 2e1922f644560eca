package vng.com.sdk.internal

import vng.com.sdk.internal.core.di.components.builder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Base of the permission flow. A request is passed through [passThrough], then [execute] runs it on
 * [dispatcher]; [requestPermissions] delivers the one result as a flow.
 */
abstract class PermissionUseCase {

    abstract val dispatcher: CoroutineDispatcher

    abstract fun inject(component: UseCaseSubcomponent)

    init {
        // Runs in the base constructor, as in BaseUseCase, so the subclass's injected members are
        // set before any request. SdkCore must already hold an instance here.
        this.inject(SdkCore.instanceHolder.getInstance().diComponent.builder().build())
    }

    abstract suspend fun execute(request: PermissionRequest): Resource<PermissionResult>

    abstract suspend fun passThrough(useCaseParam: PermissionRequest): PermissionRequest

    /**
     * Emits the result of [request] once, computed on [dispatcher]. It takes the request as the
     * [ApiRequest] a caller hands in, so a subclass's own requestPermissions(PermissionRequest)
     * step is a separate, more specific overload.
     */
    fun requestPermissions(request: ApiRequest<PermissionRequest>): Flow<Resource<PermissionResult>> =
        flow { emit(execute(passThrough(request as PermissionRequest))) }.flowOn(dispatcher)
}
