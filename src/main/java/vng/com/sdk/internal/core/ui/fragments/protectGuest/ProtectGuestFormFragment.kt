/*
 * Runs a form where a guest account enters an email, a password and a repeat of the password.
 * onViewReady wires text watchers that enable the agree button only when all three fields are
 * filled. Pressing it hides this form and the parent's content, then hands the values to the view
 * model. observeLoading reacts to each state that the view model's resultState emits, picking a
 * dialog message and a callback that either brings the form back or submits the email and finishes
 * with a result Bundle.
 */
package vng.com.sdk.internal.core.ui.fragments.protectGuest

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.flow.onEach
import app.guard.NativeCrypto
import vng.com.sdk.internal.DialogBuilder
import vng.com.sdk.R
import vng.com.sdk.internal.FormBinding
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.isFilled
import vng.com.sdk.internal.core.helper.extensions.resourceString
import vng.com.sdk.internal.core.helper.extensions.setOnClick
import vng.com.sdk.internal.core.ui.ButtonDialogManager
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import vng.com.sdk.internal.core.ui.base.BaseDialog.DialogButton
import vng.com.sdk.internal.core.ui.base.BaseDialog.DialogMessage
import vng.com.sdk.internal.core.ui.widgets.SDKEditText

class ProtectGuestFormFragment :
    BaseBindingFragment<FormBinding, ProtectGuestViewModel>() {


    override val viewModelClass = ProtectGuestViewModel::class.java
    /**
     * Returns MATCH_PARENT, so the form spans the full width of its container.
     */
    override val customWidth: Int?
        get() = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * Returns true only when the view model reports a non-guest account.
     */
    override fun shouldHandleBack(): Boolean {
        return !viewModel.isGuestAccount()
    }

    override fun observeLoading() {
        super.observeLoading()
        // Every emitted Resource runs through all the checks below in order. Because the branch
        // types are distinct, at most one of them sets the message and callback for a given state.
        collectWhenResumed(viewModel.resultState.onEach {
            // The main overlay is shown only while the state is Resource.Empty and is hidden for
            // every other state.
            toggleMainOverlay(it is Resource.Empty)

            // A single OK button is rebuilt on each emission and is used only by the Idle branch.
            val btns = arrayOf(
                DialogBuilder.create(DialogMessage(resourceString(R.string.ok)), -1, false, DialogButton(0))
                    .setBackground(R.drawable.sdk_diablog_button)
            )
            // For Idle, the OK button brings the form back when it is pressed.
            if (it is Resource.Idle) {
                ButtonDialogManager.showButtons(btns) {
                    showForm()
                }
            }
            // These are the defaults. A state that matches none of the branches below still
            // reaches showDialog, with an empty message and a null callback.
            var message = ""
            var callback: (() -> Unit)? = null

            if (it is Resource.Success) {
                // Code 1 builds the message from the entered email, and code 2 shows the email
                // carried in the result data. Any other code leaves the message empty, but the
                // submit callback is still set.
                when (it.code) {
                    1 -> {
                        message = resourceString(R.string.protectGuestSuccessfullyMessage, binding.txtEmail.text)
                        // The account type is compared, ignoring case, with a key from
                        // NativeCrypto.htr. On a match, the forgotten-password wording replaces
                        // the protect-guest wording.
                        if (viewModel.loginParams.accountType.equals(NativeCrypto.htr( 11785), true)) {
                            message = resourceString(R.string.forgetPasswordSuccessfullyMessage, binding.txtEmail.text)
                        }
                    }
                    2 -> {
                        message = it.data.email
                    }
                }

                // The callback runs from the dialog. It submits the trimmed email, and in the view
                // model's completion it finishes with a Bundle that holds a false flag and the
                // value returned by submitEmail.
                callback = {
                    viewModel.submitEmail(binding.txtEmail.text.trim().toString()) {
                        setResultAndFinish(Bundle().apply {
                            putBoolean(NativeCrypto.htr( 13005), false)
                            putParcelable(NativeCrypto.htr( 13932), it)
                        }, true)
                    }
                }
            }
            if (it is Resource.HttpFailure) {
                message = it.error
                // When the error text contains a marker substring, it is wrapped in the
                // invalid-format template. Otherwise it is shown unchanged.
                if (message.contains(NativeCrypto.htr( 11786))) {
                    message = resourceString(R.string.invalidInfoFormatMessage, message)
                }
                callback = {
                    showForm()
                }
            }
            // A ClientError gets the same handling as an HttpFailure: the same marker check, and a
            // callback that brings the form back.
            if (it is Resource.ClientError) {
                message = it.error
                if (message.contains(NativeCrypto.htr(11786))) {
                    message = resourceString(R.string.invalidInfoFormatMessage, message)
                }
                callback = {
                    showForm()
                }
            }
            // A ServerError shows its raw error text with no format wrapping and brings the form
            // back afterwards.
            if (it is Resource.ServerError) {
                message = it.error
                callback = {
                    showForm()
                }
            }
            showDialog(message = message, listener = callback)
        }, viewLifecycleScope)
    }

    override fun onViewReady() {
        super.onViewReady()


        // Each of the three watchers acts only in afterTextChanged. Typing, deleting or pasting in
        // any field therefore re-evaluates the agree button.
        binding.txtEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                updateAgreeButton()
            }

        })

        binding.txtPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                updateAgreeButton()
            }
        })

        binding.txtRePassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                updateAgreeButton()
            }
        })

        // The agree button can only be pressed after updateAgreeButton has enabled it.
        binding.btnAgree.setOnClick {
            submitForm()
        }

        // The back control finishes the flow immediately and sends no request.
        binding.btnBack.setOnClick {
            openNextScreen()
        }

    }

    override fun relayout() {
        super.relayout()
        // A guest sees a back label with the arrow icon. Any other account sees a continue label,
        // with the icon gone and the left margin set to zero, so the label does not keep the
        // icon's gap.
        binding.tvBack.text =
            if (viewModel.isGuestAccount()) resourceString(R.string.backMessage) else resourceString(R.string.Continue)
        binding.imgBack.visibility = if (viewModel.isGuestAccount()) View.VISIBLE else View.GONE

        val layoutParams = binding.tvBack.layoutParams
        // This cast requires tvBack's parent to give it MarginLayoutParams. Any other params type
        // throws ClassCastException.
        val params = layoutParams as ViewGroup.MarginLayoutParams
        if (!viewModel.isGuestAccount()) {
            params.leftMargin = 0
            binding.tvBack.layoutParams = params
        }
    }

    /**
     * The button is enabled only when all three fields pass isFilled. Whether the two passwords
     * match is not checked here; both are passed to protectGuest.
     */
    private fun updateAgreeButton() {
        val enabled =
            isFilled(binding.txtEmail.text) && isFilled(binding.txtPassword.text) && isFilled(binding.txtRePassword.text)
        binding.btnAgree.isEnabled = enabled
    }

    /**
     * Undoes submitForm by making the parent's content and this form's root visible again. If the
     * parent is not a BaseBindingFragment, only this root is shown.
     */
    private fun showForm() {
         (parentFragment as? BaseBindingFragment<*, *>)?.let {
            it.setContentVisible(true)
        }
        binding.root.visibility = View.VISIBLE
    }

    /**
     * The form and the parent's content are hidden before the request, so only the overlay and the
     * result dialog appear while it runs.
     */
    private fun submitForm() {
        (parentFragment as? BaseBindingFragment<*, *>)?.let {
            it.setContentVisible(false)
        }
        binding.root.visibility = View.GONE
        val email = binding.txtEmail.text.trim().toString()
        // The email is trimmed, but the passwords are read as typed, so leading or trailing spaces
        // stay part of them.
        val password = binding.txtPassword.text.toString()
        val rePassword = binding.txtRePassword.text.toString()
        viewModel.protectGuest(email, password, rePassword)
    }

    /**
     * Hides the parent's content and finishes with a Bundle of two flags. The first is always
     * true, and the second records whether the account is a guest.
     */
    fun openNextScreen() {
        (parentFragment as? BaseBindingFragment<*, *>)?.let {
            it.setContentVisible(false)
        }
        setResultAndFinish(
            Bundle().apply {
                putBoolean(NativeCrypto.htr( 18180), true)
                putBoolean(NativeCrypto.htr( 18181), viewModel.isGuestAccount())
            },
            true
        )
    }

    /**
     * Looks up each required child in turn. The nested checks build FormBinding only when every
     * view is found. The footer must exist even though it is not stored.
     */
    override fun inflateBinding(inflater: LayoutInflater): FormBinding {
        val _this =
            layoutInflater.inflate(R.layout.sdk_protect_guest_form, null, false)
        var id = R.id.btnAgree
        val btnAgree = ViewBindings.findChildViewById<Button>(_this, id)
        if (btnAgree != null) {
            id = R.id.btnBack
            val btnBack = ViewBindings.findChildViewById<RelativeLayout>(_this, id)
            if (btnBack != null) {
                id = R.id.footer
                if (ViewBindings.findChildViewById<LinearLayout>(_this, id) != null) {
                    id = R.id.imgBack
                    val imgBack = ViewBindings.findChildViewById<ImageView>(_this, id)
                    if (imgBack != null) {
                        // The layout's root view must be a LinearLayout, or this cast throws.
                        val root = _this as LinearLayout
                        id = R.id.tvBack
                        val tvBack = ViewBindings.findChildViewById<TextView>(_this, id)
                        if (tvBack != null) {
                            id = R.id.txtEmail
                            val txtEmail = ViewBindings.findChildViewById<SDKEditText>(_this, id)
                            if (txtEmail != null) {
                                id = R.id.txtPassword
                                val txtPassword = ViewBindings.findChildViewById<SDKEditText>(_this, id)
                                if (txtPassword != null) {
                                    id = R.id.txtRePassword
                                    val txtRePassword = ViewBindings.findChildViewById<SDKEditText>(_this, id)
                                    if (txtRePassword != null) {
                                        return FormBinding(
                                            root,
                                            btnAgree, btnBack,
                                            imgBack, tvBack,
                                            txtEmail, txtPassword,
                                            txtRePassword
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the first required view that the layout is missing
        val resourceName = _this.resources.getResourceName(id)
        // The exception message is a prefix from NativeCrypto.htr followed by the resource name of
        // the first missing view.
        throw NullPointerException(NativeCrypto.htr(18173) + resourceName)
    }

    /**
     * Dependencies are injected through MainSubcomponent, which receives this fragment.
     */
    override fun injectComponent(component: MainSubcomponent) {
        component.inject(this)
    }
}
