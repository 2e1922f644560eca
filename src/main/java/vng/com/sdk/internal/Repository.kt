package vng.com.sdk.internal

import androidx.lifecycle.Lifecycle

/**
 * A source of data a use case reads through. Use cases bind their repositories to a lifecycle with
 * [bindLifecycle] and let them go with [release].
 */
interface Repository {

    fun observeLifecycle(lifecycle: Lifecycle)

    fun onStart()

    fun onDestroyed()

    fun bindLifecycle(lifecycle: Lifecycle) = observeLifecycle(lifecycle)

    fun release() = onDestroyed()
}
