package vng.com.sdk.internal.core.ui.fragments.login.main

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.guard.NativeCrypto
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.BroadcastResult
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.ErrorMessages
import vng.com.sdk.internal.ExtendInfo
import vng.com.sdk.internal.NavConfig
import vng.com.sdk.internal.LoginBinding
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.QuickLoginType
import vng.com.sdk.internal.SdkError
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.CoroutineExtensions
import vng.com.sdk.internal.core.helper.extensions.setOnClick
import vng.com.sdk.internal.core.helper.nav.FragmentNavigator
import vng.com.sdk.internal.core.helper.nav.ResultRequest
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.updateValue
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import vng.com.sdk.internal.core.ui.base.BaseDialog
import vng.com.sdk.internal.core.ui.base.BaseDialog.DialogButton
import vng.com.sdk.internal.core.ui.base.BaseDialog.DialogMessage
import vng.com.sdk.internal.core.ui.dialogs.policy13.Policy13Dialog
import vng.com.sdk.internal.core.ui.fragments.login.support.SupportFormFragment

/**
 * The main login screen. It shows the login buttons (LoginButtonsFragment, as its child) and
 * starts the login of the channel whose button is tapped; the channel's manager opens its own
 * screen in this fragment, its host.
 */
class LoginButtonListener : BaseBindingFragment<LoginBinding, LoginViewModel>() {

    override val viewModelClass: Class<LoginViewModel> get() = LoginViewModel::class.java

    override fun injectComponent(injectionComponent: MainSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun inflateBinding(inflater: LayoutInflater): LoginBinding = LoginBinding.inflate(inflater)

    /** The login buttons and the channels' own screens (email, guest) take turns in fltLoginButtons. */
    override fun createNavigator() = FragmentNavigator(childFragmentManager, binding.fltLoginButtons.id, this)

    override fun onViewReady() {
        super.onViewReady()
        navigator?.navigateTo(LoginButtonsFragment())
        // A direct login starts its channel's login at once, an auto login and a quick login of the
        // last account the last user's (with no last user the form stays), a quick login as a guest
        // the guest's.
        when {
            viewModel.isGuestQuickLogin() -> onButtonClicked(LoginType.GUEST)
            viewModel.isDirectLogin() || viewModel.isAutoLoginMode() || viewModel.getLoginMode() == LoginMode.QuickLogin(QuickLoginType.LAST_ACCOUNT) ->
                viewModel.resolveLoginType()?.let { onButtonClicked(it) }
        }
        // The login's end: the user (new, or updated after an email registration) is kept as the
        // last one logged in, goes to the caller's listener (SdkCore's AccountActionCallback, with
        // the login mode the manage-account listener reads) and the SDK's screen closes. Collected
        // for the activity: a channel's own screen replaces this one.
        val activity = requireActivity()
        viewModel.newUserFlow.onEach { finishLogin(activity, it) }.launchIn(activity.lifecycleScope)
        viewModel.userInfoResultFlow.onEach { (it as? Resource.Success)?.let { finishLogin(activity, it.data) } ?: failLogin(activity, it) }
            .launchIn(activity.lifecycleScope)
        viewModel.languageFlow.onEach { failLogin(activity, it) }.launchIn(activity.lifecycleScope)
        // A channel's social user, created at the server, goes on as a user the channel gave.
        viewModel.userInfoFlow.onEach { (it as? Resource.Success)?.let { viewModel.onUserCreated(it.data) } ?: failLogin(activity, it) }
            .launchIn(activity.lifecycleScope)
        // The policy the boot info asks the last user to accept shows over this screen; its button
        // reports the acceptance.
        viewModel.bootInfoFlow.onEach { (it as? Resource.Success)?.let { showPolicy(activity, it.data) } }
            .launchIn(activity.lifecycleScope)
        viewModel.requestBootInfo()
        // The support screen (the boot info's support items) opens in this screen's frame; it
        // closes itself (back to the buttons) and sets its result under the request it was given:
        // a guest its recovery or protection form handed back ends the login with that guest.
        val support = CoroutineExtensions.currentValue(viewModel.gameConfig).bootInfo?.loginChannel?.support
        binding.btnSupport.visibility = if (support?.isShow() == true) View.VISIBLE else View.GONE
        binding.btnSupport.setOnClick {
            navigator?.navigateTo(
                SupportFormFragment(),
                NavConfig(ResultRequest(SupportFormFragment::class.java.name) { _, result ->
                    (result.getParcelable<UserInfo>(NativeCrypto.htr(13953)) ?: result.getParcelable(NativeCrypto.htr(13932)))
                        ?.let { user -> activity.lifecycleScope.launch { finishLogin(activity, user) } }
                }),
            )
        }
    }

    private fun showPolicy(activity: FragmentActivity, bootInfo: BootInfo) {
        val userId = CoroutineExtensions.currentValue(viewModel.userConfig).lastUserInfo?.userId
        if (!viewModel.checkBootInfoMatch(bootInfo, userId)) return
        val policy = bootInfo.policy13!!
        val builder = Policy13Dialog.Builder()
            .addLinks(policy.links)
            .setCheckboxTextConfig(DialogMessage(policy.dialog.agreement))
            .setTitle(DialogMessage(policy.dialog.title))
            .addButton(DialogButton(0).setMessage(DialogMessage(policy.btnAgree.text)).setCloseOnClick(true))
        Policy13Dialog().apply {
            inject(object : BaseDialog.ButtonListener {
                override fun onButtonClick(dialog: BaseDialog<*, *>, button: DialogButton) = this@LoginButtonListener.viewModel.sendAnalyticsEvent()
            })
        }.show(builder, activity.supportFragmentManager, Policy13Dialog::class.java.name)
    }

    private suspend fun finishLogin(activity: FragmentActivity, user: UserInfo) {
        SdkCore.get().userRepository.updateValue { it.setLoginUserInfo(user.loginType, user) }
        finishLogin(activity, BroadcastResult(user, null, loginModeExtras()))
    }

    private fun failLogin(activity: FragmentActivity, result: Resource<*>) {
        when (result) {
            is Resource.HttpFailure -> finishLogin(activity, BroadcastResult(null, result.error))
            is Resource.MessageFailure -> finishLogin(activity, BroadcastResult(null, result.message))
            is Resource.ClientError -> finishLogin(activity, BroadcastResult(null, result.error))
            is Resource.ServerError -> finishLogin(activity, BroadcastResult(null, result.error))
            // No network to ask: the SDK's own error for it, as the guest screen gives.
            is Resource.Idle -> finishLogin(activity, BroadcastResult(null, ErrorMessages.of(ExtendInfo(SdkError.ErrorCode31))))
            else -> Unit
        }
    }

    private fun loginModeExtras() = hashMapOf<String, Any>(NativeCrypto.decrypt(3515) to viewModel.getLoginMode())

    private fun finishLogin(activity: FragmentActivity, result: BroadcastResult<UserInfo>) {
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
