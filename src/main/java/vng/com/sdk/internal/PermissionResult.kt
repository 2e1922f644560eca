/*
 * Outcome of a permission request: denied with the denied names listed, granted, or still pending.
 */
package vng.com.sdk.internal

sealed class PermissionResult {
    data class Denied(val denies: List<String>) : PermissionResult()
    object Granted : PermissionResult()

    object Pending : PermissionResult()
}
