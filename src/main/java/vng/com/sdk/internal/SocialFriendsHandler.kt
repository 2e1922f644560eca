/*
 * Turns a broadcast result for one request ID into a SocialListener call. A non-empty list goes to
 * onSuccess, even if an error is also set. Otherwise a non-blank error goes to onFail, and
 * anything else, such as an error of only spaces, goes to onCancel. With no listener set, nothing
 * is called.
 */
package vng.com.sdk.internal

import android.content.Context

import vng.com.sdk.core.interfaces.SocialListener

internal class SocialFriendsHandler(requestId: String) :
    ActivityResultReceiver<BroadcastResult<List<String>>>(requestId) {
    var listener: SocialListener<List<String>>? = null

    override fun onResult(context: Context, data: BroadcastResult<List<String>>) {
        val error = data.error
        val result = data.data
        listener?.let { listener ->
            when {
                result != null && result.isNotEmpty() -> {
                    listener.onSuccess(result)
                }
                error != null && error.trim().isNotEmpty() -> {
                    listener.onFail(error)
                }
                else -> {
                    listener.onCancel()
                }
            }
        }
    }
}
