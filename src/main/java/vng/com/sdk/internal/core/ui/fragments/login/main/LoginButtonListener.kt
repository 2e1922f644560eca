package vng.com.sdk.internal.core.ui.fragments.login.main

import android.view.LayoutInflater
import vng.com.sdk.internal.LoginBinding
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.core.enums.LoginType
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
        // A direct login starts its channel's login at once.
        if (viewModel.isDirectLogin()) viewModel.resolveLoginType()?.let { onButtonClicked(it) }
    }

    /** Called by LoginButtonsFragment when the button of [loginType] is tapped. */
    fun onButtonClicked(loginType: LoginType) {
        viewModel.performSocialLogin(loginType, this)
    }
}

/** The same screen under the name the manage-account screen opens it by. */
typealias LoginFragment = LoginButtonListener
