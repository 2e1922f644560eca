/*
 * Turns a broadcast result for one request ID into a SocialListener call. Any non-null
 * SocialUserInfo goes to onSuccess, with no check of its contents. Otherwise a non-blank error
 * goes to onFail, and a null or blank error goes to onCancel. With no listener set, nothing is
 * called.
 */
package vng.com.sdk.internal

import android.content.Context

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.interfaces.SocialListener

internal class SocialUserInfoHandler(requestId: String) :
    ActivityResultReceiver<BroadcastResult<SocialUserInfo>>(requestId) {
    var listener: SocialListener<SocialUserInfo>? = null

    override fun onResult(context: Context, data: BroadcastResult<SocialUserInfo>) {
        val error = data.error
        data.data?.let { request ->
            listener?.onSuccess(request)
        } ?: run {
            listener?.let { listener ->
                when {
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
}
