/*
 * Turns a broadcast result into a listener call. A non-null user list means success. Otherwise a
 * non-blank error means failure, and anything else means cancel.
 */
package vng.com.sdk.internal

import android.content.Context
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.interfaces.SocialListener

internal class SocialInfoTask: ActivityResultReceiver<BroadcastResult<*>> {

    /**
     * While null, results are received but dropped.
     */
    var listener: SocialListener<List<SocialUserInfo>>? = null

    constructor(key: String) : super(key)

    override fun onResult(context: Context, data: BroadcastResult<*>) {
        val error = data.error
        val socialInfo = data.data as List<SocialUserInfo>?

        if (socialInfo != null) {
            listener?.onSuccess(socialInfo)
        } else {
            // A whitespace-only error such as " " trims to empty and so counts as a cancel.
            if (error != null && error.trim().isNotEmpty()) {
                listener?.onFail(error)
            } else {
                listener?.onCancel()
            }
        }
    }
}
