/*
 * Builds the grid of login buttons from the rows returned by LoginMainViewModel.getItemRows(),
 * adding one horizontal LinearLayout per row to the binding's container. Each button is created
 * from its item's mode and login type, and a click is passed on to the parent fragment as a
 * LoginButtonListener call.
 */
package vng.com.sdk.internal.core.ui.fragments.login.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import vng.com.sdk.internal.Dimens
import vng.com.sdk.internal.LoginMainBinding
import vng.com.sdk.internal.LoginMainViewModel
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.onClick
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import app.guard.rhla

class LoginButtonsFragment: BaseBindingFragment<LoginMainBinding, LoginMainViewModel>() {

    override fun shouldHandleBack(): Boolean {
        return false
    }

    override val customWidth: Int? get() {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override val viewModelClass: Class<LoginMainViewModel> get() {
        return LoginMainViewModel::class.java
    }

    override fun injectComponent(injectionComponent: MainSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun inflateBinding(inflater: LayoutInflater): LoginMainBinding {
        // A null inflate result throws a NullPointerException here, and a root that is not a
        // LinearLayout fails the cast.
        val root = inflater.inflate(vng.com.sdk.R.layout.sdk_fragment_main_login, null, false) as LinearLayout? ?: throw NullPointerException(rhla.htr(7613))
        return LoginMainBinding(root, root)
    }

    override fun relayout() {
        super.relayout()
        val mBinding = binding
        val linearLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Without an attached activity the method returns before building any buttons or changing
        // the container's visibility.
        val context = baseActivity ?: return
        for (row in viewModel.getItemRows()) {
            val linearLayout = LinearLayout(context)
            linearLayout.orientation = LinearLayout.HORIZONTAL
            for ((i, item) in row.withIndex()) {
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dimens.dp(40), 1f)
                val margin = Dimens.dp(4)
                layoutParams.setMargins(0, margin, 0, margin)
                // A one-item row keeps only its top and bottom margins. In a row of three with m =
                // dp(4), the margins (left, top, right, bottom) become (0,m,m,m), (m,m,m,m) and
                // (m,m,0,m), so the outer edges stay flush and neighbouring buttons sit 2m apart.
                if (row.size > 1) {
                    when (i) {
                        0 -> {
                            layoutParams.setMargins(0, margin, margin, margin)
                        }
                        row.size - 1 -> {
                            layoutParams.setMargins(margin, margin, 0, margin)
                        }
                        else -> {
                            layoutParams.setMargins(margin, margin, margin, margin)
                        }
                    }
                }
                val loginType = item.loginType
                val loginButton = when (loginType) {
                    // UNKNOWN items produce no button and take no slot in the row.
                    LoginType.UNKNOWN -> {
                        null
                    }
                    else -> {
                        item.mode.createLoginButton(context, loginType = loginType)
                    }
                }
                if (loginButton != null) {
                    linearLayout.addView(loginButton, layoutParams)
                    loginButton.setLoginButtonMode(item.mode)
                    // If the parent fragment is not a LoginButtonListener, the click is dropped
                    // silently.
                    loginButton.onClick {
                        (parentFragment as? LoginButtonListener)?.onButtonClicked(loginType)
                    }
                }
            }
            mBinding.container.addView(linearLayout, linearLayoutParams)
        }
        mBinding.container.visibility = View.VISIBLE
    }

}
