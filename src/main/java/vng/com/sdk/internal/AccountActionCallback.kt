/*
 * Receives a broadcast result carrying an optional UserInfo and passes it to whichever of four
 * account listeners are set. A non-null user counts as success for every listener that is set. A
 * null user sends the error text to the login listener as a failure and closes the others. Any mix
 * of listeners may be set at once, and each one that is set is notified.
 */
package vng.com.sdk.internal

import android.content.Context

import app.guard.NativeCrypto

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.interfaces.BindAccountListener
import vng.com.sdk.core.interfaces.LoginListener
import vng.com.sdk.core.interfaces.ManageAccountListener
import vng.com.sdk.core.interfaces.SwitchAccountListener
import vng.com.sdk.internal.core.data.models.LoginMode

internal class AccountActionCallback(key: String) : ActivityResultReceiver<BroadcastResult<UserInfo?>>(key) {
    var loginListener: LoginListener? = null
    var manageAccountListener: ManageAccountListener? = null
    var bindAccountListener: BindAccountListener? = null
    var switchAccountListener: SwitchAccountListener? = null

    override fun onResult(context: Context, data: BroadcastResult<UserInfo?>) {
        val e = data.error
        if (data.data != null) {
            loginListener?.onSuccess(data.data)
            manageAccountListener?.let {
                // The extras entry, keyed by a natively decrypted string, must be a
                // LoginMode.QuickLogin. A missing extras map, an absent key or any other type
                // gives null and falls through to onClose.
                when ((data.extras?.get(NativeCrypto.decrypt(3515)) as? LoginMode.QuickLogin)?.quickLoginMode) {
                    QuickLoginType.SWITCH_ACCOUNT -> it.onSwitchAccountSuccess(data.data)
                    QuickLoginType.BIND_ACCOUNT -> it.onBoundAccountSuccess(data.data)
                    else -> it.onClose()
                }

            }
            bindAccountListener?.let {
                it.onBoundAccountSuccess(data.data)

            }
            switchAccountListener?.let {
                it.onSwitchAccountSuccess(data.data)

            }
        } else {
            loginListener?.onFail(Error(e))
            manageAccountListener?.onClose()
            bindAccountListener?.onClose()
            switchAccountListener?.onClose()
        }
    }
}
