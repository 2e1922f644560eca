package vng.com.sdk.internal

import android.content.Context
import vng.com.sdk.core.interfaces.SocialListener

/**
 * Holds the listener of one request until its screen sends the result back under [type]. Data
 * goes to onSuccess, a non-blank error to onFail and anything else to onCancel. With no listener
 * registered the result is dropped.
 */
internal class CallbackRegistration<L : SocialListener<*>>(type: String) :
    ActivityResultReceiver<BroadcastResult<*>>(type) {
    private var listener: L? = null

    fun register(listener: L) {
        this.listener = listener
    }

    override fun onResult(context: Context, data: BroadcastResult<*>) {
        // The screen sends what the request's listener expects, so the listener takes it as is.
        @Suppress("UNCHECKED_CAST")
        val listener = listener as? SocialListener<Any?> ?: return
        val error = data.error
        data.data?.let { listener.onSuccess(it) } ?: when {
            error != null && error.trim().isNotEmpty() -> listener.onFail(error)
            else -> listener.onCancel()
        }
    }
}
