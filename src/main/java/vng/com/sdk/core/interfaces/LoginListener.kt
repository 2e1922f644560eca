package vng.com.sdk.core.interfaces

import vng.com.sdk.core.data.models.UserInfo

/** Receives the result of a login flow: the signed-in user, or the error (null when none is known). */
interface LoginListener {
    fun onSuccess(userInfo: UserInfo)

    fun onFail(error: Error?)
}
