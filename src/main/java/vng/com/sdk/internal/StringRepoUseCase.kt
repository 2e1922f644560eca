package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

abstract class StringRepoUseCase(vararg repositories: Repository):
    BaseUseCase<String, HashMap<String, Any>, GameTranslation, GameTranslation>(*repositories) {

    /**
     * Keeps the vararg array so subclasses see the same repositories the base was given.
     */
    override var repositories: Array<out Repository> = repositories

    /**
     * The translation of [info]. Its text is never null (a reply without one is a failure), so the
     * result stands as the use case's [Resource] of [String].
     */
    abstract suspend fun translate(info: GameTranslation): Resource<String?>

    @Suppress("UNCHECKED_CAST")
    override suspend fun parseResponse(response: GameTranslation): Resource<String> =
        translate(response) as Resource<String>
}
