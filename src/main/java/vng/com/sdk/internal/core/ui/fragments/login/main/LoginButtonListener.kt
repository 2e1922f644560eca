package vng.com.sdk.internal.core.ui.fragments.login.main

import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.guard.NativeCrypto
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.ApiResult3
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.LoginBinding
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.updateValue
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment

/**
 * The main login screen. It shows the login buttons (LoginButtonsFragment, as its child) and
 * starts the login of the channel whose button is tapped; the channel's manager opens its own
 * screen with this fragment as host.
 */
class LoginButtonListener : BaseBindingFragment<LoginBinding, LoginViewModel2>() {

    override val viewModelClass: Class<LoginViewModel2> get() = LoginViewModel2::class.java

    override fun injectComponent(injectionComponent: MainSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun inflateBinding(inflater: LayoutInflater): LoginBinding = LoginBinding.inflate(inflater)

    override fun onViewReady() {
        super.onViewReady()
        childFragmentManager.beginTransaction()
            .replace(binding.fltLoginButtons.id, LoginButtonsFragment())
            .commit()
        // A direct login starts its channel's login at once, an auto login the last user's.
        if (viewModel.isDirectLogin() || viewModel.isAutoLoginMode()) viewModel.resolveLoginType()?.let { onButtonClicked(it) }
        // The login's end: the user is kept as the last one logged in, goes to the caller's
        // listener (SdkCore's AccountActionCallback, with the login mode the manage-account
        // listener reads) and the SDK's screen closes. Collected for the activity: a channel's
        // own screen replaces this one.
        val activity = requireActivity()
        viewModel.newUserFlow.onEach { user ->
            SdkCore.get().userRepository.updateValue { it.setLoginUserInfo(user.loginType, user) }
            finishLogin(activity, ApiResult3(user, null, loginModeExtras()))
        }.launchIn(activity.lifecycleScope)
        viewModel.languageFlow.onEach {
            when (it) {
                is Resource.HttpFailure -> finishLogin(activity, ApiResult3(null, it.error))
                is Resource.MessageFailure -> finishLogin(activity, ApiResult3(null, it.message))
                else -> Unit
            }
        }.launchIn(activity.lifecycleScope)
    }

    private fun loginModeExtras() = hashMapOf<String, Any>(NativeCrypto.decrypt(3515) to viewModel.getLoginMode())

    private fun finishLogin(activity: FragmentActivity, result: ApiResult3<UserInfo>) {
        BroadcastReceiverRegistry.getInstance(activity).dispatchData(result, NativeCrypto.htr(14136))
        activity.finish()
    }

    /** Called by LoginButtonsFragment when the button of [loginType] is tapped. */
    fun onButtonClicked(loginType: LoginType) {
        viewModel.performSocialLogin(loginType, this)
    }
}

/** The same screen under the name the manage-account screen opens it by. */
typealias LoginFragment = LoginButtonListener
