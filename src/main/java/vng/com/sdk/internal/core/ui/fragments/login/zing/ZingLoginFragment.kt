/*
 * Presents an account-and-password login form and sends the entered pair to
 * SocialLoginViewModel.loginWithSocial. The login button is enabled only while both fields have
 * text. Submitting hides this form and the parent's content, and the view model's resultFlow then
 * decides what happens: error resources show a dialog whose OK button brings the form back, and
 * Success broadcasts the UserInfo through BroadcastReceiverRegistry. The back button, goBack and a
 * MessageFailure all go through handleLogoutRequest, which dispatches an empty result under the
 * same action string that success uses.
 */
package vng.com.sdk.internal.core.ui.fragments.login.zing

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.ApiResult
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.DialogBuilder
import vng.com.sdk.internal.FragmentZingLoginBinding
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.ResultUnwrapper
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.hasText
import vng.com.sdk.internal.core.helper.extensions.setOnClick
import vng.com.sdk.internal.core.helper.extensions.showDialog
import vng.com.sdk.internal.core.helper.extensions.stringOf
import vng.com.sdk.internal.core.ui.ButtonDialogManager
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import vng.com.sdk.internal.core.ui.base.BaseDialog.DialogButton
import vng.com.sdk.internal.core.ui.base.BaseDialog.DialogMessage
import vng.com.sdk.internal.core.ui.widgets.SDKEditText
import app.guard.rhla

class ZingLoginFragment : BaseBindingFragment<FragmentZingLoginBinding, SocialLoginViewModel>() {
    override val viewModelClass = SocialLoginViewModel::class.java
    override val customWidth: Int? get() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun onViewReady() {
        super.onViewReady()

        // Only afterTextChanged does work, so the button state is recomputed after every edit to
        // either field.
        binding.txtAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                updateLoginButton()
            }

        })

        binding.txtPassword.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
              updateLoginButton()
            }

        })

        binding.btnBack.setOnClick {
             handleLogoutRequest()
        }

        binding.btnLogin.setOnClick {
            submitCredentials()
        }
    }

    override fun relayout() {
        super.relayout()
        // Prefills the account only when the name is non-blank after trimming, so a null or
        // whitespace-only name leaves the field as it is. setText also fires the watcher, which
        // refreshes the login button.
        viewModel.requestUserName {
            if (it != null && it.trim().isNotEmpty()) binding.txtAccount.setText(it)
        }
    }

    override fun observeLoading() {
        super.observeLoading()
        // Every branch below is checked on its own for each emission, so exactly one resource type
        // acts per emission.
        viewModel.resultFlow.onEach { resource ->
            toggleMainOverlay(resource is Resource.Empty<*>)
            // A new single OK button is built for every emission, but only the Idle branch uses
            // it.
            val button = arrayOf(DialogBuilder.create(DialogMessage(stringOf(R.string.ok)), -1, false, DialogButton(0)).setDrawable(R.drawable.sdk_diablog_button))
            // The OK callback undoes what submitCredentials hid, showing both this form and the
            // parent content again.
            if (resource is Resource.Idle<*>) ButtonDialogManager.instance.showButtons(buttons = button, callback = {
                showLoginForm()
            })

            // This tag is reported for HttpFailure and ClientError. ServerError only shows the
            // dialog and is not reported.
            val errorTag = rhla.htr(14062)
            if (resource is Resource.HttpFailure) resource.error.also {
                showErrorDialog(it)
                viewModel.reportError(errorTag, it)
            }

            if (resource is Resource.ClientError) resource.error.also {
                showErrorDialog(it)
                viewModel.reportError(errorTag, it)
            }

            if (resource is Resource.ServerError) resource.error.also {
                showErrorDialog(it)
            }

            // The message text is not shown. The failure is handled like a back press, without
            // hiding the form again.
            if (resource is Resource.MessageFailure) resource.message.also {
                handleLogoutRequest(false)
            }

            // If baseActivity is null the unwrapped UserInfo is dropped and nothing is broadcast.
            if (resource is Resource.Success) {
                val info: UserInfo = ResultUnwrapper.unwrap(resource)
                baseActivity?.let {
                    val action = rhla.htr(14017)
                    BroadcastReceiverRegistry.getInstanceFor(it).dispatchData(ApiResult(Intent(action).apply { putExtra(rhla.htr(14020), info) }), action)
                }
            }
        }.launchWhenResumed(viewLifecycleScope)
    }

    override fun inflateBinding(inflater: LayoutInflater): FragmentZingLoginBinding {
        val view = layoutInflater.inflate(R.layout.sdk_fragment_zing_login, null, false)
        // Holds the id being looked up so a missing view can be reported by its resource name
        var id = R.id.btnBack
        // The footer, form_id_container and tvBack lookups only check that those views exist. The
        // binding keeps just five views.
        val btnBack = ViewBindings.findChildViewById<RelativeLayout>(view, id)
        if (btnBack != null) {
            id = R.id.btnLogin
            val btnLogin = ViewBindings.findChildViewById<Button>(view, id)
            if (btnLogin != null) {
                id = R.id.footer
                if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                    id = R.id.form_id_container
                    if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                        id = R.id.tvBack
                        if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                            id = R.id.txtAccount
                            val txtAccount = ViewBindings.findChildViewById<SDKEditText>(view, id)
                            if (txtAccount != null) {
                                id = R.id.txtPassword
                                val txtPassword = ViewBindings.findChildViewById<SDKEditText>(view, id)
                                if (txtPassword != null) {
                                    // The root is cast to LinearLayout, so a layout with another
                                    // root type fails here rather than with the
                                    // NullPointerException below.
                                    return FragmentZingLoginBinding(view as LinearLayout, btnBack, btnLogin, txtAccount, txtPassword)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if txtPassword is absent, id still holds R.id.txtPassword, so the message ends
        // with that resource name.
        throw NullPointerException(rhla.htr(614) + view.resources.getResourceName(id))
    }

    override fun injectComponent(injectionComponent: MainSubcomponent) {
        injectionComponent.inject(this)
    }

    /**
     * The empty result is dispatched after the base navigation, whatever isForce and
     * isExecutePending are.
     */
    override fun goBack(isForce: Boolean, isExecutePending: Boolean) {
        super.goBack(isForce, isExecutePending)
        handleLogoutRequest()
    }

    private fun updateLoginButton() {
        binding.btnLogin.isEnabled = binding.txtAccount.text.hasText() && binding.txtPassword.text.hasText()
    }

    private fun submitCredentials() {
        (parentFragment as? BaseBindingFragment<*, *>)?.setContentVisible(false)
        binding.root.visibility = View.GONE
        // The password field's text is passed as the accessToken argument.
        viewModel.loginWithSocial(userName = binding.txtAccount.text.toString(), accessToken = binding.txtPassword.text.toString())
    }

    private fun showLoginForm() {
        (parentFragment as? BaseBindingFragment<*, *>)?.setContentVisible(true)
        binding.root.visibility = View.VISIBLE
    }

    private fun showErrorDialog(msg: String) {
        // With no baseActivity no dialog is shown, and the form stays hidden.
        baseActivity?.also {
            it.showDialog(message = DialogMessage(msg), buttons = arrayOf(DialogBuilder.create(DialogMessage(stringOf(R.string.ok)), -1, false, DialogButton(0)).setDrawable(R.drawable.sdk_diablog_button)), listener = { _, _ ->
                showLoginForm()
            })
        }
    }

    /**
     * Back presses are always routed to this fragment, which ends in goBack and so in
     * handleLogoutRequest.
     */
    override fun shouldHandleBack(): Boolean  = true

    private fun handleLogoutRequest(isExecutePending: Boolean = true) {
        // In QuickLogin mode the parent content stays visible. In every other mode it is hidden.
        if (viewModel.getLoginMode() !is LoginMode.QuickLogin) (parentFragment as? BaseBindingFragment<*, *>)?.setContentVisible(false)
        baseActivity?.also {
            val action = rhla.htr(14017)
            // The Intent carries no UserInfo extra, so receivers can tell this exit apart from the
            // Success broadcast under the same action.
            BroadcastReceiverRegistry.getInstanceFor(it).dispatchData(ApiResult(Intent(action)), action)
        }
    }
}
