package vng.com.sdk.internal

import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.core.social.BaseSocialManager

/**
 * Handler of a SocialType that has no handler of its own. It is told its type by
 * SocialProviderFactory, is never usable, and answers every action as cancelled.
 */
class SocialHandler @Inject constructor() : BaseSocialManager() {

    private var type: SocialType = SocialType.UNKNOWN

    override val socialType: SocialType
        get() = type

    fun setSocialType(socialType: SocialType) {
        type = socialType
    }

    override val loginRequest: AnalyticsEvent.LoginState?
        get() = null
    override val logoutRequest: AnalyticsEvent.LoginState?
        get() = null

    override fun validate(): Pair<Boolean, String> = Pair(false, "")

    override fun isSilentLogin(): Boolean = false

    override fun onSaveUserInfo(userInfo: UserInfo) {}

    override fun login(activity: FragmentActivity) {
        super.login(activity)
        callback?.onCancelled(loginType, "")
    }
}
