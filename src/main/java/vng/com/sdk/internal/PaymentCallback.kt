/*
 * Receives a broadcast result and reports it to the PaymentListener.
 */
package vng.com.sdk.internal

import android.content.Context
import vng.com.sdk.core.interfaces.PaymentListener

/**
 * Payment callback
 */
internal class PaymentCallback(key: String) : ActivityResultReceiver<BroadcastResult<*>>(key) {
    var listener: PaymentListener? = null

    override fun onResult(context: Context, data: BroadcastResult<*>) {
        val error = data.error
        val listener = listener

        // Only a non-blank error with a listener set counts as a failure. A null or blank error
        // calls onSuccess, and with no listener nothing is called.
        if(error != null && error.trim().isNotEmpty() && listener != null)
            listener.onFail(error)
        else
            this.listener?.onSuccess()
    }
}
