/*
 * Base for UserSession use cases whose executeAction reports a secure action's success flag, with
 * optional SDK error details, and emits Resource results as a Flow.
 */
package vng.com.sdk.internal

import kotlinx.coroutines.flow.Flow
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

abstract class SecureActionUseCase(vararg override var repositories: Repository) :
    BaseUseCase<Boolean, HashMap<String, Any>, UserSession, UserSession>(*repositories) {

    abstract suspend fun executeAction(
        isSuccess: Boolean,
        sdkErrorCode: String? = null,
        sdkErrorMessage: String? = null,
        isActiveAction: Boolean? = null
    ): Flow<Resource<String>>
}
