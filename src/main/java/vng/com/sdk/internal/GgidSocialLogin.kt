/*
 * Social login handler for the GGID type that builds no social profile of its own: login runs the
 * base flow and then reports a SocialUserInfo carrying only the login type. The validate check
 * compares the configured client and app ids with values read from the app's meta-data. The
 * handler always reports silent login and has no login or logout analytics states.
 */
package vng.com.sdk.internal

import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.extensions.getMetaData
import vng.com.sdk.internal.core.helper.extensions.hasText
import vng.com.sdk.internal.core.helper.extensions.isValid
import vng.com.sdk.internal.core.social.BaseSocialManager
import app.guard.rhla

@Singleton
internal open class GgidSocialLogin @Inject constructor() :
    BaseSocialManager() {
    override fun login(activity: FragmentActivity) {
        super.login(activity)
        // Only the login type is passed to the constructor here, so the callback gets nothing else
        // from this handler.
        callback?.onSocialUserInfo(SocialUserInfo(loginType = loginType))
    }

    // Reports a mismatch between the configured ids and the app's meta-data
    override fun validate(): Pair<Boolean, String> {
        val clientId = social?.clientId
        val appId = social?.appId
        val metaGoogleClientId = SdkCore.instance.appContext.getMetaData(
            rhla.htr(10758)
        ) as String?
        val metaDataAppId = SdkCore.instance.appContext.getMetaData(
            rhla.htr(10759)
        ) as String?

        var msg = ""
        // The client id is checked first, and an app id mismatch is reported only when the client
        // id passes; a meta-data value for which isValid is false never counts as a mismatch.
        if (clientId != metaGoogleClientId && metaGoogleClientId.isValid()) {
            msg = rhla.htr(10760)
        } else if (appId != metaDataAppId && metaDataAppId.isValid()) {
            msg = rhla.htr(10761)
        }

        return msg.hasText() to msg
    }

    override val loginRequest: vng.com.sdk.internal.AnalyticsEvent.LoginState? = null

    override val socialType get() = SocialType.GGID

    override val logoutRequest: vng.com.sdk.internal.AnalyticsEvent.LoginState? = null
    override fun isSilentLogin(): Boolean {
        return true
    }
    /**
     * Saving user info does nothing for this type.
     */
    override fun onSaveUserInfo(userInfo: UserInfo) {
    }
}
