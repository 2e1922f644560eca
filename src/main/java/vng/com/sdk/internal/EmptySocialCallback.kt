/*
 * Gives fourteen LoginCallback methods empty bodies, so a subclass overrides only the events it
 * needs and every other result, error, list or profile update is silently dropped.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.enums.LoginType

abstract class EmptySocialCallback : LoginCallback {

    override fun onResult(message: Any) {}

    override fun onUserInfo(userInfo: UserInfo, isRegister: Boolean) {}

    /**
     * Unless overridden, timeout and error reports, with their LoginType and message, reach no
     * one, so a failing flow looks like silence to the caller.
     */
    override fun onTimeout(loginType: LoginType, message: String) {}

    override fun onUnknownError(loginType: LoginType, message: String) {}

    override fun onRegisterError(loginType: LoginType, message: String) {}

    override fun onLoginError(loginType: LoginType, message: String) {}

    override fun onCancelled(loginType: LoginType, message: String) {}

    override fun onVerifyError(loginType: LoginType, message: String) {}

    override fun onLogoutError(loginType: LoginType, description: String) {}

    override fun onFriendsList(friendsList: List<SocialUserInfo>) {}

    override fun onFriendIds(friendIDsList: List<String>) {}

    override fun onSocialUserInfo(userSocial: SocialUserInfo) {}

    override fun onSocialUserInfoUpdated(userSocial: SocialUserInfo) {}

    override fun onIdsResult(ids: List<String>) {}
}
