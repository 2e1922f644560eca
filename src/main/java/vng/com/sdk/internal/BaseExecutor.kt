package vng.com.sdk.internal

/**
 * A [Worker] that keeps whether it is loading and whether it was cancelled. Once cancelled, a run
 * reports a failure instead of its result.
 */
abstract class BaseExecutor<O : Any, I> : Worker<O, I> {

    private var loading: Boolean = false

    var isCancelled: Boolean = false
        private set

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun cancelAll() {
        isCancelled = true
        loading = false
    }

    override fun onRelease() {
        cancelAll()
    }

    override fun tagName(): String = javaClass.simpleName
}
