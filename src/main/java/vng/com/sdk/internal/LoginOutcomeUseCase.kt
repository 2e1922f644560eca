package vng.com.sdk.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import vng.com.sdk.VGSDKAnalytics
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import app.guard.NativeCrypto

/**
 * The end of a login session as the login screens report it ([SecureActionUseCase]): the outcome
 * is tracked as a login success or failure, with the SDK error when there is one.
 */
class LoginOutcomeUseCase : SecureActionUseCase() {

    override fun inject(component: UseCaseSubcomponent) {
        component.inject(this)
    }

    override suspend fun runUseCase(useCaseParam: UserSession): UserSession = useCaseParam

    override suspend fun parseResponse(response: UserSession): Resource<Boolean> = Resource.Success(data = true)

    /**
     * Tracks the outcome under the status and error keys every use case result is tracked with,
     * then emits it: a success, or a failure with the SDK error code and message.
     */
    override suspend fun executeAction(
        isSuccess: Boolean,
        sdkErrorCode: String?,
        sdkErrorMessage: String?,
        isActiveAction: Boolean?
    ): Flow<Resource<String>> = flow {
        val event = if (isSuccess) AnalyticsEvent.ActionType.LOGIN_SUCCESS else AnalyticsEvent.ActionType.LOGIN_FAILED
        val status = if (isSuccess) AnalyticsEvent.Status.SUCCESS else AnalyticsEvent.Status.FAILURE
        val result = hashMapOf<String, Any>(
            NativeCrypto.htr(18209) to status.value,
            NativeCrypto.htr(18207) to sdkErrorMessage.orEmpty()
        )
        VGSDKAnalytics.customEvent(
            event.eventName,
            hashMapOf<String, Any>(NativeCrypto.htr(18210) to JsonMapper.shared.toJson(result))
        )
        emit(
            if (isSuccess) Resource.Success(data = sdkErrorMessage.orEmpty())
            else Resource.HttpFailure(sdkErrorCode.orEmpty(), sdkErrorMessage.orEmpty())
        )
    }
}
