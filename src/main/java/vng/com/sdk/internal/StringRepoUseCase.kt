package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

abstract class StringRepoUseCase(vararg repositories: Repository):
    BaseUseCase<String, HashMap<String, Any>, GameTranslation, GameTranslation>(*repositories) {

    /**
     * Keeps the vararg array so subclasses see the same repositories the base was given.
     */
    override var repositories: Array<out Repository> = repositories
}
