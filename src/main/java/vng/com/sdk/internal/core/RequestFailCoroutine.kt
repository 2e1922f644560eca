/*
 * Forwards the code and message of a failed permission request to
 * RequestPermissionListener.onFailed.
 */
package vng.com.sdk.internal.core

import vng.com.sdk.core.interfaces.PermissionRequestStatus
import vng.com.sdk.core.interfaces.RequestPermissionListener

private class RequestFailCoroutine(
    private val permissionResult: PermissionRequestStatus,
    private val listener: RequestPermissionListener
) {
    suspend fun run() {
        // The cast throws ClassCastException unless the status is PermissionRequestFail, so only
        // failure results are valid input here.
        permissionResult as PermissionRequestStatus.PermissionRequestFail
        listener.onFailed(permissionResult.code, permissionResult.message)
    }
}
