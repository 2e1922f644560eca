/*
 * Adapts BaseUseCase to credential submission. runUseCase turns a SubmitCredentialsRequest into a
 * ConfigRequest through toRequest, and parseResponse passes that ConfigRequest to execute for a
 * string Resource. Subclasses supply both steps.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

abstract class SecureRepoUseCase(vararg repositories: Repository):
    BaseUseCase<String, HashMap<String, Any>, ConfigRequest, SubmitCredentialsRequest>(*repositories) {

    /**
     * Keeps the constructor's repositories as this use case's own, replacing the base property.
     */
    override var repositories: Array<out Repository> = repositories

    abstract suspend fun toRequest(useCaseParam: SubmitCredentialsRequest): ConfigRequest

    abstract suspend fun execute(request: ConfigRequest): Resource<String>

    override suspend fun runUseCase(useCaseParam: SubmitCredentialsRequest): ConfigRequest = toRequest(useCaseParam)

    override suspend fun parseResponse(response: ConfigRequest): Resource<String> = execute(response)
}
