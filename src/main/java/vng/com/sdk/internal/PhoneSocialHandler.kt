package vng.com.sdk.internal

import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.LoginStates.LoginState
import vng.com.sdk.internal.core.social.BaseSocialManager

/**
 * Phone login is always available and enabled, and has no pending or fallback state.
 */
class PhoneSocialHandler @Inject constructor() : BaseSocialManager() {
    override val availability: Pair<Boolean, String>
        get() = Pair(true, "")
    override val socialType: SocialType
        get() = SocialType.PHONE
    override val pendingAction: LoginState?
        get() = null
    override val fallbackAction: LoginState?
        get() = null
    override val isEnabled: Boolean
        get() = true
    override fun onLogin(activity: FragmentActivity) {
        super.onLogin(activity)
        val loginType = this.getLoginType()
        val callback = this.getPresenter()
        // Nothing is sent when no presenter is set.
        if (callback != null) {
            // Only the login type is filled in; every other user field is null.
            callback.onSocialUserInfo(
                SocialUserInfo(
                    null, null, null, null, null, null, null, null ,loginType
                )
            )
        }
    }

    /**
     * Binding a user has no effect for phone login.
     */
    override fun bindUser(userInfo: UserInfo) {
        // do nothing
    }
}
