/*
 * Bridges InitListener callbacks to a suspended coroutine, resuming it with success or with a
 * failure carrying the code and message.
 */
package vng.com.sdk.internal.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import vng.com.sdk.core.interfaces.InitListener
import vng.com.sdk.core.interfaces.PermissionRequestStatus

class PermissionRequestCallback(
    private val continuation: Continuation<PermissionRequestStatus>,
) : InitListener {
    override fun onComplete() {
        continuation.resume(PermissionRequestStatus.PermissionRequestSuccess)
    }

    /**
     * A Continuation resumed twice throws IllegalStateException, so each instance must receive
     * exactly one callback.
     */
    override fun onFail(code: Int, message: String) {
        continuation.resume(PermissionRequestStatus.PermissionRequestFail(code, message))
    }
}
