/*
 * A suspending step that reports a successful permission request through the listener's onSuccess.
 */
package vng.com.sdk.internal.core

import vng.com.sdk.core.interfaces.RequestPermissionListener

private class RequestSuccessCoroutine(private val listener: RequestPermissionListener) {
    suspend fun run() {
        listener.onSuccess()
    }
}
