package vng.com.sdk.core.interfaces

import vng.com.sdk.core.data.models.UserInfo

/** Receives the account bound by PASS.bindAccount, or onClose when the screen closes without one. */
interface BindAccountListener {
    fun onBoundAccountSuccess(userInfo: UserInfo)

    fun onClose()
}
