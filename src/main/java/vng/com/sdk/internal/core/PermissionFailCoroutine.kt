/*
 * Forwards the code and message of a failed permission request to InitListener.onFail.
 */
package vng.com.sdk.internal.core

import vng.com.sdk.core.interfaces.InitListener
import vng.com.sdk.core.interfaces.PermissionRequestStatus

internal class PermissionFailCoroutine(
    private val permissionResult: PermissionRequestStatus,
    private val listener: InitListener
) {
    suspend fun run() {
        // The cast throws ClassCastException unless the status is PermissionRequestFail, so only
        // failures may be passed.
        permissionResult as PermissionRequestStatus.PermissionRequestFail
        listener.onFail(permissionResult.code, permissionResult.message)
    }
}
