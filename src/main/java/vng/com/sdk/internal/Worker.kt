package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * One source a repository runs: takes a request of type [I] and gives a [Resource] of [O].
 * Repositories hand their workers out so they can be cancelled and released with them.
 */
interface Worker<O : Any, I> {
    suspend fun run(request: I): Resource<out O>

    fun cancelAll()

    fun onRelease()

    fun tagName(): String

    /** Called when the repository holding this worker starts; nothing to do by default. */
    fun onStart() {}

    /** Called when the repository holding this worker is destroyed: the worker is released. */
    fun onDestroyed() = onRelease()
}
