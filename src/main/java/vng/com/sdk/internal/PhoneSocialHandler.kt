/*
 * Handles phone login as a social provider with no external sign-in step. Validation always
 * passes, no login or logout analytics state is reported, and login hands the presenter a
 * SocialUserInfo whose fields are all null except the login type.
 */
package vng.com.sdk.internal

import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.AnalyticsEvent.LoginState
import vng.com.sdk.internal.core.social.BaseSocialManager

class PhoneSocialHandler @Inject constructor() : BaseSocialManager() {
    override fun validate(): Pair<Boolean, String> = Pair(true, "")
    override val socialType: SocialType
        get() = SocialType.PHONE
    override val loginRequest: LoginState?
        get() = null
    override val logoutRequest: LoginState?
        get() = null
    override fun isSilentLogin(): Boolean = true
    override fun login(activity: FragmentActivity) {
        // The base login runs first, so loginType is read only after it has run.
        super.login(activity)
        val loginType = this.loginType
        val callback = this.getPresenter()
        // With no presenter set, login finishes without any callback.
        if (callback != null) {
            callback.onSocialUserInfo(
                SocialUserInfo(
                    null, null, null, null, null, null, null, null ,loginType
                )
            )
        }
    }

    override fun onSaveUserInfo(userInfo: UserInfo) {
        // do nothing
    }
}
