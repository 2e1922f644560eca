package vng.com.sdk.internal

import android.content.Context
import vng.com.sdk.internal.core.broadcastReceiver.BaseBroadcastReceiver

/**
 * Receives the result that a screen sends back under [key] through BroadcastReceiverRegistry, and
 * hands it to [onResult] with the context the receiver is attached to.
 */
abstract class ActivityResultReceiver<T>(key: String) : BaseBroadcastReceiver<T>(key) {
    abstract fun onResult(context: Context, data: T)

    /**
     * Whether BroadcastReceiverRegistry releases this receiver after its first result; a receiver
     * that waits for a retry, or unregisters itself, answers false.
     */
    open val isSingleUse: Boolean
        get() = true

    final override fun onData(data: T) {
        context?.let { onResult(it, data) }
    }
}
