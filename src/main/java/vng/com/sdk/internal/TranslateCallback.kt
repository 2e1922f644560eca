/*
 * Receives a string activity result under the given key and forwards it to a TranslateListener.
 */
package vng.com.sdk.internal

import android.content.Context
import vng.com.sdk.core.interfaces.TranslateListener

class TranslateCallback(key: String) : ActivityResultReceiver<DataResult<String>>(key) {
    var listener: TranslateListener? = null

    override fun onResult(context: Context, data: DataResult<String>) {
        // A null result is passed on as an empty string. If no listener is set, the result is
        // dropped.
        listener?.onComplete(data.data ?: "")
    }
}
