package vng.com.gtsdk.core.login.adapter

import vng.com.gtsdk.core.model.UserInfo

@Deprecated(
    message = "LoginListener will be remove",
    replaceWith = ReplaceWith(expression = "LoginListener", imports = ["vng.com.sdk.core.interfaces"])
)
/** Legacy login listener; GTLoginManager relays PASS results to it with the legacy [UserInfo]. */
interface LoginListener {
    fun onSuccess(userInfo: UserInfo)

    fun onFail(error: Error?)
}
