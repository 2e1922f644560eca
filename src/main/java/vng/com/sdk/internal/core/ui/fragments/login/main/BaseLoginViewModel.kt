/*
 * Keeps the login screen's current LoginMode and answers questions about it for subclasses, which
 * supply the auth use case and the login type. The mode starts as ShowLoginFormMode, can be
 * replaced by setQuickLogin, and is read back from a SavedStateHandle in restoreState. Every
 * is...() check reads that one field. Sign-out combines three steps: a social SIGN_OUT action, a
 * coroutine that runs the subclass's SecureActionUseCase, and an SDK logout. Which steps run
 * depends on the active quick-login provider.
 */
package vng.com.sdk.internal.core.ui.fragments.login.main

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.Logger
import vng.com.sdk.internal.QuickLoginType
import vng.com.sdk.internal.SecureActionUseCase
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.ui.base.UseCaseViewModel
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction
import app.guard.rhla

abstract class BaseLoginViewModel constructor(
    vararg usecases: BaseUseCase<*, *, *, *>
) : UseCaseViewModel(
    *usecases
) {
    /**
     * Holds the array passed to the constructor until setUseCases replaces it; getUseCases returns
     * whichever array was set last.
     */
    private var useCases = usecases

    override fun getUseCases(): Array<out BaseUseCase<*, *, *, *>> {
        return useCases
    }

    private var loginMode: LoginMode = LoginMode.ShowLoginFormMode

    fun getLoginMode(): LoginMode {
        return loginMode
    }

    abstract fun getAuthRepository(): SecureActionUseCase

    fun isAutoLoginMode(): Boolean {
        return loginMode is LoginMode.AutoLoginMode
    }

    fun isDirectLogin(): Boolean {
        return loginMode is LoginMode.DirectLogin
    }

    fun isQuickLogin(): Boolean
        = (loginMode is LoginMode.QuickLogin)

    fun isQuickLoginWithSocial(): Boolean {
        if (isQuickLogin()) {
            // True for a SOCIAL quick-login type, or for any other quick-login type while
            // getLoginType() reports SOCIAL; outside QuickLogin mode it is always false.
            if (isSocialQuickLogin() || getLoginType() == LoginType.SOCIAL) {
                return true
            }
        }
        return false
    }

    fun isQuickLoginAvailable(): Boolean {
        // Copied to a local because a mutable property cannot be smart-cast, so the QuickLogin
        // check must run on a stable value; the checks below repeat this pattern.
        val quickLoginMode = loginMode
        if (quickLoginMode is LoginMode.QuickLogin) {
            if (quickLoginMode.quickLoginMode == QuickLoginType.ACCOUNT) {
                return true
            }
        }
        // Counts as available for ACCOUNT, GOOGLE, FACEBOOK and APPLE; GUEST, PHONE and SOCIAL
        // quick logins, and every non-quick mode, give false.
        return isGoogleQuickLogin() || isFacebookQuickLogin() || isAppleQuickLogin()
    }

    fun isGuestQuickLogin(): Boolean {
        val quickLoginMode = loginMode
        if (quickLoginMode is LoginMode.QuickLogin) {
            if (quickLoginMode.quickLoginMode == QuickLoginType.GUEST) {
                return true
            }
        }
        return false
    }

    fun isSocialQuickLogin(): Boolean {
        val quickLoginMode = loginMode
        if (quickLoginMode is LoginMode.QuickLogin) {
            if (quickLoginMode.quickLoginMode == QuickLoginType.SOCIAL) {
                return true
            }
        }
        return false
    }

    fun isGoogleQuickLogin(): Boolean {
        val quickLoginMode = loginMode
        if (quickLoginMode is LoginMode.QuickLogin) {
            if (quickLoginMode.quickLoginMode == QuickLoginType.GOOGLE) {
                return true
            }
        }
        return false
    }

    fun isPhoneQuickLogin(): Boolean {
        val quickLoginMode = loginMode
        if (quickLoginMode is LoginMode.QuickLogin) {
            if (quickLoginMode.quickLoginMode == QuickLoginType.PHONE) {
                return true
            }
        }
        return false
    }

    fun isFacebookQuickLogin(): Boolean {
        val quickLoginMode = loginMode
        if (quickLoginMode is LoginMode.QuickLogin) {
            if (quickLoginMode.quickLoginMode == QuickLoginType.FACEBOOK) {
                return true
            }
        }
        return false
    }

    fun isAppleQuickLogin(): Boolean {
        val quickLoginMode = loginMode
        if (quickLoginMode is LoginMode.QuickLogin) {
            if (quickLoginMode.quickLoginMode == QuickLoginType.APPLE) {
                return true
            }
        }
        return false
    }

    override fun setUseCases(useCases: Array<out BaseUseCase<*, *, *, *>>) {
        this.useCases = useCases
    }

    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)
        // A missing or null saved value falls back to the form mode, so a restored screen without
        // a stored mode behaves like a fresh one.
        val loginMode: LoginMode? = savedStateHandle[rhla.htr(7882)]
        this.loginMode = loginMode ?: LoginMode.ShowLoginFormMode
    }

    fun setQuickLogin(quickLogin: LoginMode.QuickLogin) {
        loginMode = quickLogin
    }

    abstract fun getLoginType(): LoginType?

    fun handleSignOut(sdk_errorCode: String? = null, sdk_errorMessage: String? = null) {
        // Both flags are read before any step runs. Facebook quick login skips every step here;
        // Apple quick login gets the social sign-out and the logout use case but no SDK logout;
        // any other mode gets all three.
        val isFacebookLogin = isFacebookQuickLogin()
        val isAppleLogin = isAppleQuickLogin()
        if (!isFacebookLogin) {
            // The social view is picked from getLoginType(), so the subclass's answer decides
            // which channel receives SIGN_OUT.
            SdkCore.getInstance().socialManager.getSocialView(
                SocialType.createFromLoginType(
                    getLoginType()
                )
            )
                .showActionInActivity(SocialAction.SIGN_OUT)
            launchLogout(false, sdk_errorCode, sdk_errorMessage, false)
        }
        if (!isFacebookLogin && !isAppleLogin) {
            closeSession(false)
        }
    }

    private fun launchLogout(isClose: Boolean, errorCode: String? = null, errorMessage: String? = null, forceLogout: Boolean? = null) {
        Logger.log(rhla.htr(7880), rhla.htr(7879) + isClose)
        // Runs in viewModelScope, so the action is cancelled if the ViewModel is cleared;
        // collect() with no body only drives the flow to completion and discards its values.
        viewModelScope.launch {
            getAuthRepository().executeAction(isClose, errorCode, errorMessage, forceLogout).collect()
        }
    }

    fun logout(){
        closeSession(false)
    }

    fun closeSession(isClose: Boolean) {
        SdkCore.getInstance().logout()
    }
}
