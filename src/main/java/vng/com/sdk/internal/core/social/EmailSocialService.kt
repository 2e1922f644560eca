/*
 * Runs email login by opening EmailLoginFragment inside the current fragment and waiting for it to
 * broadcast an Intent carrying a UserInfo. A received UserInfo is passed to callback.onUserInfo
 * together with a boolean extra, and the receiver then unregisters itself. Anything else becomes a
 * verify error. With no current fragment, login skips the screen and reports a SocialUserInfo
 * holding only loginType.
 */
package vng.com.sdk.internal.core.social

import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import javax.inject.Inject
import javax.inject.Singleton

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.ActivityResultReceiver
import vng.com.sdk.internal.AnalyticsEvent
import vng.com.sdk.internal.BroadcastResult
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.ErrorCode
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import vng.com.sdk.internal.core.ui.fragments.login.email.EmailLoginFragment

import app.guard.rhla

/**
 * A singleton service to handle Email Login
 */
@Singleton
internal class EmailSocialService @Inject constructor(

): BaseSocialManager() {
    val emailCallback: ActivityResultReceiver<BroadcastResult<Intent?>> = object : ActivityResultReceiver<BroadcastResult<Intent?>>(rhla.htr(9907)) {
        override fun onResult(context: Context, data: BroadcastResult<Intent?>) {
            // An Intent without the parcelable UserInfo is handled like a missing Intent and
            // reaches the verify error below.
            if (data.data != null) {
                val userInfo = data.data!!.getParcelableExtra<UserInfo>(rhla.htr(9910))
                if (userInfo != null) {
                    callback?.onUserInfo(userInfo, data.data!!.getBooleanExtra(rhla.htr(9911), false))
                    val activity = SdkCore.instanceHolder.instance.appContext
                    // The receiver unregisters only after a success, so a failed result leaves it
                    // registered for another attempt. The registry is looked up through the
                    // application context.
                    BroadcastReceiverRegistry.initialize(activity).unregisterReceiver(this)
                    return
                }
            }
            // Unlike the Apple service, this error code comes from loginType.errorCode.
            callback?.onVerifyError(loginType, ErrorCode.fromCode(loginType.errorCode))
        }

        override val isSingleUse: Boolean
            get() = false
    }
    override val loginRequest: AnalyticsEvent.LoginState?
        get() = null
    override val logoutRequest: AnalyticsEvent.LoginState?
        get() = null

    override fun isSilentLogin(): Boolean {
        return true
    }
    override val socialType: SocialType
        get() = SocialType.EMAIL

    override fun validate(): Pair<Boolean, String> {
        return Pair(true, "")
    }
    override fun onSaveUserInfo(userInfo: UserInfo) {}

    override fun login(activity: FragmentActivity) {
        super.login(activity)
        // Hosted by the login screen, the email screen opens in it and reports to emailCallback.
        currentFragment()?.let {
            BroadcastReceiverRegistry.getInstance(activity).registerReceiver(emailCallback)
            (it as? BaseBindingFragment<*, *>)?.navigateTo(EmailLoginFragment())
            return
        }
        // Reached only when no fragment is showing, so the caller gets a SocialUserInfo with no
        // tokens.
        callback?.onSocialUserInfo(SocialUserInfo(loginType = loginType))
    }
}
