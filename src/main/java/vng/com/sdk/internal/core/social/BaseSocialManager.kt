package vng.com.sdk.internal.core.social

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.AnalyticsEvent
import vng.com.sdk.internal.LoginCallback
import vng.com.sdk.internal.LoginState
import vng.com.sdk.internal.SocialView
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.data.models.Social
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction

/**
 * Common part of every login/social handler: it keeps the Social config, the LoginCallback
 * presenter, the SocialAction being run and its host, and turns showAction* into the handler's
 * entry points. SIGN_OUT hands the current user to [onSaveUserInfo]; every other action starts
 * [login], and the handler reads [socialAction] to decide what to report.
 */
abstract class BaseSocialManager : SocialView {

    /**
     * The config of this network; a field (no getter) so it does not clash with [getSocial].
     */
    @JvmField
    protected var social: Social? = null

    private var presenter: LoginCallback? = null

    private var hostFragment: Fragment? = null

    /** The action being run; NOTHING until a showAction* call. */
    protected var socialAction: SocialAction = SocialAction.NOTHING

    /** The store of the signed-in users, where a handler saves the user it signed in. */
    protected val scope: EncryptedDataStoreSerializer<LoginState>
        get() = SdkCore.getInstance().userRepository

    /** The callback of the current run, or null when none is set. */
    protected val callback: LoginCallback?
        get() = presenter

    /** The network this handler serves. */
    abstract val socialType: SocialType

    /** The login channel of [socialType]. */
    protected val loginType: LoginType
        get() = socialType.loginType

    /** The login mode of a LOGIN action, null for other actions. */
    protected val loginMode: LoginMode?
        get() = (socialAction as? SocialAction.LOGIN)?.loginMode

    /** Analytics states of a login through this network and of its fallback, null for none. */
    abstract val loginRequest: AnalyticsEvent.LoginState?
    abstract val logoutRequest: AnalyticsEvent.LoginState?

    /**
     * Whether the handler can be used as configured, and the reason when it cannot.
     */
    abstract fun validate(): Pair<Boolean, String>

    /** Whether this network can log in again without showing its own screen. */
    abstract fun isSilentLogin(): Boolean

    /** Whether this network needs an account on the device; false unless a handler says so. */
    open fun isAccountRequired(): Boolean = false

    /** Hands the signed-in user to the handler when the user signs out. */
    abstract fun onSaveUserInfo(userInfo: UserInfo)

    /** Starts the current [socialAction] in [activity]. */
    open fun login(activity: FragmentActivity) {}

    /** Logs in again for a user already known. */
    open fun loginWithUserInfo(activity: FragmentActivity, userInfo: UserInfo) {}

    /** Continues a session the network already started. */
    open fun resumeSession(activity: FragmentActivity) {}

    /** Lets a network wrap the application of the current activity. */
    open fun wrapActivityApplication() {}

    /** The fragment the action was shown in, or null when it was shown in an activity. */
    protected fun currentFragment(): Fragment? = hostFragment

    override fun setSocial(social: Social) {
        this.social = social
    }

    override fun getSocial(): Social = checkNotNull(social)

    override fun setPresenter(presenter: LoginCallback?) {
        this.presenter = presenter
    }

    override fun getPresenter(): LoginCallback? = presenter

    override fun showActionInFragment(action: SocialAction, fragment: Fragment?) {
        hostFragment = fragment
        run(action, fragment?.activity)
    }

    override fun showActionInActivity(action: SocialAction, activity: FragmentActivity?) {
        hostFragment = null
        run(action, activity)
    }

    private fun run(action: SocialAction, activity: FragmentActivity?) {
        socialAction = action
        if (action is SocialAction.SIGN_OUT) {
            SdkCore.getInstance().userInfo?.let { onSaveUserInfo(it) }
            return
        }
        // Without a host the action runs in the activity on screen, if any.
        val host = activity ?: SdkCore.getInstance().activityTracker.getCurrentActivity() as? FragmentActivity
        host?.let { login(it) }
    }
}
