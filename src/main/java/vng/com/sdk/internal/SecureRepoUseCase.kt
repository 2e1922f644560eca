package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

abstract class SecureRepoUseCase(vararg repositories: Repository):
    BaseUseCase<String, HashMap<String, Any>, SecureRequest, SubmitCredentialsRequest>(*repositories) {

    /**
     * Keeps the vararg array so subclasses see the same repositories the base was given.
     */
    override var repositories: Array<out Repository> = repositories
}
