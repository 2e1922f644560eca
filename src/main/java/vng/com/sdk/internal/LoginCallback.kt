/*
 * Receives the outcome of login flows: user info, per-type errors, cancellation and timeout, and
 * social profile and friend data. The register, verify and login errors, onResult, onFriendIds and
 * onIdsResult have empty defaults, so implementers must override only the rest.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.enums.LoginType

interface LoginCallback {
    fun onUserInfo(userInfo: UserInfo, isUpdate: Boolean)
    fun onRegisterError(loginType: LoginType, message: String) {}
    fun onVerifyError(loginType: LoginType, message: String) {}
    fun onLoginError(loginType: LoginType, message: String) {}
    fun onLogoutError(loginType: LoginType, message: String)
    fun onUnknownError(loginType: LoginType, message: String)
    fun onCancelled(loginType: LoginType, message: String)
    fun onTimeout(loginType: LoginType, message: String)
    fun onResult(result: Any) {}
    fun onSocialUserInfo(userSocial: SocialUserInfo)
    fun onSocialUserInfoUpdated(userSocial: SocialUserInfo)
    fun onFriendsList(friendsList: List<SocialUserInfo>)
    fun onFriendIds(friendIDsList: List<String>) {}
    fun onIdsResult(result: List<String>) {}
}
