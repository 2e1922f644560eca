/*
 * Reports a Boolean broadcast result to the listener: onSuccess only when data is exactly true,
 * onCancel when it is false or null, and nothing when no listener is set.
 */
package vng.com.sdk.internal

import android.content.Context
import vng.com.sdk.core.interfaces.SecureAccountListener

internal class SecureAccountCallback(requestKey: String) :
    ActivityResultReceiver<BroadcastResult<Boolean>>(requestKey) {

    var listener: SecureAccountListener? = null

    override fun onResult(context: Context, data: BroadcastResult<Boolean>) {
        val isSuccess = listener?.takeIf { data.data == true }
        if (isSuccess != null) {
            isSuccess.onSuccess()
        } else {
            listener?.onCancel()
        }
    }
}
