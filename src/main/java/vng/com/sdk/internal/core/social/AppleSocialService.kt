/*
 * Runs Apple sign-in by showing AppleLoginFragment and turning the Bundle it broadcasts back into
 * calls on the inherited callback. login registers loginCallback with BroadcastReceiverRegistry
 * before navigating, so the receiver is in place before the fragment can report. onSaveUserInfo
 * also subscribes the same receiver through LoginEventBus. A success becomes a SocialUserInfo
 * holding both tokens. A failure becomes onUnknownError when a message is present, or
 * onVerifyError otherwise.
 */
package vng.com.sdk.internal.core.social

import androidx.fragment.app.FragmentActivity

import android.content.Context
import android.os.Bundle

import javax.inject.Inject
import javax.inject.Singleton

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.ActivityResultReceiver
import vng.com.sdk.internal.BroadcastResult
import vng.com.sdk.internal.AnalyticsEvent
import vng.com.sdk.internal.AppleLoginFragment
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.ErrorCode
import vng.com.sdk.internal.LoginEventBus
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.ui.base.BaseActivity
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment

import app.guard.rhla

/**
 * A singleton service to handle Apple Sign-In
 */
@Singleton
internal open class AppleSocialService @Inject constructor(

) : BaseSocialManager() {
    /**
     * One instance lives as long as the service, so the registrations in login and onSaveUserInfo
     * both refer to the same receiver.
     */
    private val loginCallback = object :
        ActivityResultReceiver<BroadcastResult<Bundle>>(rhla.htr(17527)) {

        // handles the login result received from the login event
        override fun onResult(context: Context, data: BroadcastResult<Bundle>) {
            val getData = data.data
            if (getData != null) {
                // The success flag must be a Boolean equal to true. A missing key or a value of
                // another type falls to the error branch.
                if (getData[rhla.htr(17530)] as? Boolean == true) {
                    // Either token is null when its key is absent or not a String, and the
                    // SocialUserInfo is still delivered.
                    val accessToken = getData[rhla.htr(17531)] as? String
                    val exchangeToken = getData[rhla.htr(17532)] as? String
                    callback?.onSocialUserInfo(
                        SocialUserInfo(
                            accessToken = accessToken,
                            userToken = exchangeToken,
                            loginType = loginType
                        )
                    )
                } else {
                    // A String message turns the failure into an unknown error carrying that text.
                    // Without one, the error code is derived from loginType.code.
                    val msg = getData[rhla.htr(17533)] as? String
                    if (msg != null) {
                        callback?.onUnknownError(loginType, msg)
                    } else {
                        callback?.onVerifyError(
                            loginType,
                            ErrorCode.fromCode(loginType.code)
                        )
                    }
                }
                return
            }
            // A result with no Bundle at all is also reported as a verify error.
            callback?.onVerifyError(loginType, ErrorCode.fromCode(loginType.code))
        }

        override val isSingleUse: Boolean
            get() = false
    }

    override val loginRequest: AnalyticsEvent.LoginState?
        get() = null
    override val logoutRequest: AnalyticsEvent.LoginState?
        get() = null
    override fun isSilentLogin() = true
    override val socialType get() = SocialType.APPLE
    /**
     * Validation always passes, with an empty message.
     */
    override fun validate(): Pair<Boolean, String> {
        return Pair(true, "")
    }
    /**
     * Registers the login callback for the Apple Sign-In result.
     * @param userInfo The user information for login.
     */
    override fun onSaveUserInfo(userInfo: UserInfo) {
        LoginEventBus.subscribe(
            SdkCore.instanceHolder,
            rhla.htr(4293),
            BroadcastReceiverRegistry
        ).register(loginCallback)
    }
    /**
     * Set context to use Apple Sign-In
     */
    override fun login(activity: FragmentActivity) {
        super.login(activity)
        BroadcastReceiverRegistry.initialize(activity).registerReceiver(loginCallback)
        // When a fragment is showing but is not a BaseBindingFragment, the safe cast yields null
        // and no navigation happens. With no fragment, the activity navigates only if it is a
        // BaseActivity.
        val currentFragment = currentFragment()
        if (currentFragment != null) {
            (currentFragment as? BaseBindingFragment<*, *>)?.navigateTo(AppleLoginFragment())
        } else if (activity is BaseActivity<*, *>) {
            activity.navigateToFragment(AppleLoginFragment())
        }
    }
}
