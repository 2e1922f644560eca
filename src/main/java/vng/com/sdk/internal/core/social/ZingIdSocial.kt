/*
 * Opens ZingLoginFragment with the current loginMode and waits for the login result as an
 * activity-result broadcast. login registers the shared resultListener before navigating, so the
 * reply can reach it. The listener passes a parceled UserInfo to callback and then unregisters
 * itself, or reports a cancel when none is attached. Saving, analytics events and silent login are
 * switched off for this social type, and validate always passes.
 */
package vng.com.sdk.internal.core.social

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.ApiResult
import vng.com.sdk.internal.ActivityResultReceiver
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.ErrorMessages
import vng.com.sdk.internal.AnalyticsEvent
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.ui.base.BaseActivity
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import vng.com.sdk.internal.core.ui.fragments.login.zing.ZingLoginFragment
import app.guard.rhla

@Singleton
class ZingIdSocial @Inject constructor(
) : BaseSocialManager() {

    /**
     * Stays registered across results because isSingleUse is false; it only removes itself after a
     * result carries a UserInfo, so a cancelled attempt leaves it listening.
     */
    inner class ZingIdResultListener :
        ActivityResultReceiver<ApiResult<Intent>>(rhla.htr(14017)) {
        override val isSingleUse: Boolean get() = false
        override fun onResult(context: Context, data: ApiResult<Intent>) {
            val userInfo = data.data?.getParcelableExtra<UserInfo>(rhla.htr(14020))
            if (userInfo != null) {
                callback?.onUserInfo(userInfo, false)

                // Stop listening once user info has arrived
                BroadcastReceiverRegistry.initialize(SdkCore.getInstance().getAppContext())
                    .unregisterReceiver(this)
            } else {
                // A missing Intent or a missing extra is treated as a user cancel, with the
                // message built from loginType's error resource mode.
                callback?.onVerifyError(loginType, ErrorMessages.CANCELLED.format(loginType.getErrorResourceMode()))
            }
        }
    }

    /**
     * One instance per singleton, so every login call registers this same receiver object.
     */
    private val resultListener = ZingIdResultListener()

    override fun login(activity: FragmentActivity) {
        super.login(activity)

        // Listen for the login result
        BroadcastReceiverRegistry.initialize(activity).registerReceiver(resultListener)

        // Navigation goes through the current fragment when one is shown and otherwise through the
        // activity; if the cast to the base type fails, nothing is opened.
        if (currentFragment() != null) {
            (currentFragment() as? BaseBindingFragment<*, *>)?.navigateTo(ZingLoginFragment(), init = {
                it.putParcelable(rhla.htr(13969), loginMode)
            })
        } else {
            (activity as? BaseActivity<*, *>)?.navigateToFragment(ZingLoginFragment(), initBundle = {
                it.putParcelable(rhla.htr(13976), loginMode)
            })
        }
    }

    override fun onSaveUserInfo(userInfo: UserInfo) {
        // No-op for ZingID
    }

    override val loginRequest: AnalyticsEvent.LoginState?
        get() = null

    override fun validate(): Pair<Boolean, String> =  Pair(
            true,
            ""
        )

    override val socialType: SocialType get() = SocialType.ZINGID

    override val logoutRequest: AnalyticsEvent.LoginState?
        get() = null

    override fun isSilentLogin(): Boolean {
        return false
    }

}
