package vng.com.sdk.internal

import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Reports the policy acceptance: the device fields of the param are sent as they are through
 * [request].
 */
class AcceptPolicyUseCase(private val request: AcceptPolicyRequest) : AcceptPolicyTrackingUseCase() {

    override fun inject(component: UseCaseSubcomponent) {
        component.inject(this)
    }

    override suspend fun runUseCase(useCaseParam: AcceptPolicyParam): BaseRequestWithHeaders<HashMap<String, Any?>> =
        ParamsHolder(HashMap(useCaseParam.deviceInfo))

    @Suppress("UNCHECKED_CAST")
    override suspend fun parseResponse(response: BaseRequestWithHeaders<HashMap<String, Any?>>): Resource<String> =
        request.run(response) as Resource<String>
}
