package vng.com.sdk.core.interfaces

import vng.com.sdk.core.data.models.UserInfo

/** Receives the account switched to by PASS.switchAccount, or onClose when the screen closes without one. */
interface SwitchAccountListener {
    fun onSwitchAccountSuccess(userInfo: UserInfo)

    fun onClose()
}
