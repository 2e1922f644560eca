package vng.com.sdk.core.interfaces

/**
 * Outcome of the permission request made before init or by PASS.requestPermission; a failure
 * carries the code and message handed on to the listener.
 */
sealed class PermissionRequestStatus {
    object PermissionRequestSuccess : PermissionRequestStatus()

    data class PermissionRequestFail(val code: Int, val message: String) : PermissionRequestStatus()
}
