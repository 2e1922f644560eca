/*
 * Runs guest login by showing GuestLoginFragment and listening for its outcome through a broadcast
 * receiver that the manager keeps for its whole lifetime. login registers the receiver before
 * navigating. The receiver maps each delivered Intent to onUserInfo, onUnknownError or
 * onVerifyError on the inherited callback, and onSaveUserInfo unregisters it. Guest login reports
 * no analytics login or logout state, counts as silent and always passes validation.
 */
package vng.com.sdk.internal.core.social

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.BroadcastResult
import vng.com.sdk.internal.ActivityResultReceiver
import vng.com.sdk.internal.AnalyticsEvent
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.ErrorMessages
import vng.com.sdk.internal.LoginEventBus
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.ui.base.BaseActivity
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import vng.com.sdk.internal.core.ui.fragments.login.guest.GuestLoginFragment
import app.guard.rhla

@Singleton
class GuestLoginManager @Inject constructor(

) : BaseSocialManager() {
    /**
     * A single instance is kept so the object that login registers is the one onSaveUserInfo
     * unregisters.
     */
    private val loginResultReceiver = LoginResultReceiver()

    inner class LoginResultReceiver :
        ActivityResultReceiver<BroadcastResult<Intent?>>(rhla.htr(1378)) {
        // Not single use, so the receiver keeps handling results until it is unregistered
        // explicitly.
        override val isSingleUse: Boolean
            get() = false

        // A UserInfo extra means success. Without it, a non-blank error string goes to
        // onUnknownError, and a missing or blank one becomes a verify error looked up from this
        // login type's code. Nothing is reported when callback is null.
        override fun onResult(context: Context, data: BroadcastResult<Intent?>) {
            val userInfo = data.data?.getParcelableExtra<UserInfo>(rhla.htr(1381))
            if (userInfo != null) {
                callback?.onUserInfo(userInfo, false)
            } else {
                // A non-blank error message is reported as is, anything else as a verify error
                (data.data?.getStringExtra(rhla.htr(1382)))?.takeIf { msg -> msg.trim().isNotEmpty() }?.let { message ->
                    callback?.onUnknownError(loginType, message)
                } ?: callback?.onVerifyError(loginType, ErrorMessages.fromCode(loginType.code))
            }
        }
    }

    override fun onSaveUserInfo(userInfo: UserInfo) {
        LoginEventBus.obtain(SdkCore.instanceHolder, rhla.htr(4325), BroadcastReceiverRegistry).unregister(loginResultReceiver)
    }

    override fun login(activity: FragmentActivity) {
        // The base login runs first, and the receiver is registered before navigation so that a
        // result sent by the fragment has a listener.
        super.login(activity)
        BroadcastReceiverRegistry.getInstance(activity).registerReceiver(loginResultReceiver)

        // Inside an existing fragment, the guest screen is pushed from that fragment. Otherwise
        // the activity navigates only if it is a BaseActivity, and any other activity shows
        // nothing. Both paths pass loginMode in the fragment's arguments.
        if (currentFragment() != null) {
            (currentFragment() as? BaseBindingFragment<*, *>)?.navigateTo(
                GuestLoginFragment(),
                init = { it.putParcelable(rhla.htr(1384), loginMode) }
            )
        } else {
            (activity as? BaseActivity<*, *>)?.navigateToFragment(
                GuestLoginFragment(),
                initBundle = { it.putParcelable(rhla.htr(1296), loginMode) }
            )
        }
    }

    override val socialType: SocialType
        get() = SocialType.GUEST

    override val loginRequest: AnalyticsEvent.LoginState?
        get() = null

    override val logoutRequest: AnalyticsEvent.LoginState?
        get() = null

    override fun isSilentLogin(): Boolean = true

    /**
     * Guest login has nothing to check, so it always reports success.
     */
    override fun validate(): Pair<Boolean, String> {
        return Pair(true, "")
    }
}
