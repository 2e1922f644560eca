/*
 * Holds the activity, the permissions to ask for and two game flags as one request; the fields
 * stay private and are read through getters.
 */
package vng.com.sdk.internal

import androidx.activity.ComponentActivity
import app.guard.NativeCrypto

data class PermissionRequest(
    private val activity: ComponentActivity,
    private val lstPermissions: MutableList<String>,
    val isGameRequestPermission: Boolean = false,
    private val isGameRequestAskOneTimePermission: Boolean = false
) : BaseRequest(), ApiRequest<PermissionRequest> {

    val componentActivity get() = activity
    val permissions get() = lstPermissions
    val isGameRequestAskOneTimeEnabled get() = isGameRequestAskOneTimePermission
    /**
     * Replaces the data class's generated toString; the activity part uses the activity's own
     * toString.
     */
    override fun toString(): String {
        return NativeCrypto.htr(7327) + activity +
                NativeCrypto.htr(7328) + lstPermissions +
                NativeCrypto.htr(7329) + isGameRequestPermission +
                NativeCrypto.htr(7330) + isGameRequestAskOneTimePermission +
                ')'
    }
}
