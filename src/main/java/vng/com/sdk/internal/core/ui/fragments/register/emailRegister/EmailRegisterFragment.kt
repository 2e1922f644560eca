package vng.com.sdk.internal.core.ui.fragments.register.emailRegister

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
import vng.com.sdk.R
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.DialogBuilder
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.SdkFragmentEmailRegisterBinding
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.isFilled
import vng.com.sdk.internal.core.helper.extensions.resString
import vng.com.sdk.internal.core.helper.extensions.setOnClick
import vng.com.sdk.internal.core.ui.ButtonDialogManager
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import vng.com.sdk.internal.core.ui.base.BaseDialog.DialogButton
import vng.com.sdk.internal.core.ui.base.BaseDialog.DialogMessage
import vng.com.sdk.internal.core.ui.widgets.SDKEditText

/**
 * Fragment that handles email/password registration inside the SDK.
 *
 * Responsible for:
 * - Collecting user input (email, password, confirm password)
 * - Validating whether all fields are filled
 * - Enabling/disabling the register button accordingly
 * - Calling [EmailRegisterViewModel.register] when the user submits
 * - Displaying loading and error dialogs
 * - Passing the successfully registered [UserInfo] back as the result
 */
class EmailRegisterFragment : 
BaseBindingFragment<SdkFragmentEmailRegisterBinding, EmailRegisterViewModel>() {
    override fun shouldHandleBack(): Boolean = false

    /**
     * Initializes UI listeners for user interaction.
     *
     * Sets:
     * - text change listeners for input fields → validate on change
     * - back button listener
     * - register button listener
     */
    override fun onViewReady() {
        super.onViewReady()

        binding.editEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = updateSubmitEnabled()
        })

        binding.edtPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = updateSubmitEnabled()
        })

        binding.edtRePassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = updateSubmitEnabled()
        })

        binding.btnBack.setOnClick { baseActivity?.popBackStack(true) }
        binding.btnRegister.setOnClick { submitRegistration() }
    }

    /**
     * Validates all required text fields.
     *
     * If any of:
     * - email
     * - password
     * - confirm password
     *
     * …are blank, the register button remains disabled.
     */
    private fun updateSubmitEnabled() = with(binding) {
        // Re-evaluated after every edit to any of the three fields; all three must pass isFilled.
        btnRegister.isEnabled = editEmail.text.isFilled()
                && edtPassword.text.isFilled()
                && edtRePassword.text.isFilled()
    }

    /**
     * Observes registration result (Loading, Success, Error...)
     * and shows corresponding dialogs or messages.
     */
    override fun observeLoading() {
        super.observeLoading()
        collectWhenResumed(viewModel.results.onEach { result ->
            toggleMainOverlay(result is Resource.Empty)
            
            val retryButton = DialogBuilder.create(
                DialogMessage(resString(R.string.ok)),
                -1,
                false,
                DialogButton(0)
            ).withBackground(R.drawable.sdk_diablog_button)

            // On Idle the button dialog is shown, and dismissing it brings the hidden form back.
            if (result is Resource.Idle) {
                ButtonDialogManager.instance.showButtons(arrayOf(retryButton)) { showLoading() }
            }

            // Reset for every result; types not matched below, such as Empty or Idle, reach
            // showDialog with both values null.
            var message: String? = null
            var onDismiss: (() -> Unit)? = null
            if (result is Resource.Success) {
                val code = result.code
                val msg = result.message

                // The cast fails if a Success result carries anything other than a UserInfo.
                val data = result.data as UserInfo
                // Only code 2 passes the server message on; other success codes reach showDialog
                // with a null message but still finish via saveAndNavigate.
                if (code == 2) {
                    message = msg
                }
                onDismiss = { saveAndNavigate(data) }
            }

            if (result is Resource.HttpFailure) {
                message = result.error
                // submitRegistration hid the form, so every error branch brings it back on dismiss
                // to let the user correct input and retry.
                onDismiss = { showLoading() }
            }

            if (result is Resource.ClientError) {
                message = result.error
                onDismiss = { showLoading() }
            }

            if (result is Resource.ServerError) {
                message = result.error
                onDismiss = { showLoading() }
            }

            showDialog(message = message, listener = onDismiss)
        }, viewLifecycleScope)
    }

    /**
     * Shows the form after an error occurs and allows the user to retry.
     */
    private fun showLoading() {
        (parentFragment as? BaseBindingFragment<*, *>)?.setContentVisible(true)
        binding.root.visibility = View.VISIBLE
    }

    /**
     * Gathers user input and sends registration request to ViewModel.
     */
    private fun submitRegistration() {
        (parentFragment as? BaseBindingFragment<*, *>)?.setContentVisible(false)
        // Form and parent content stay hidden while the request runs; only showLoading makes them
        // visible again.
        binding.root.visibility = View.GONE

        viewModel.register(
            email = binding.editEmail.text.toString().trim(),
            pass = binding.edtPassword.text.toString(),
            rePass = binding.edtRePassword.text.toString()
        )
    }

    /**
     * Called when registration succeeds.
     *
     * Marks the [UserInfo] as an email login, fills in the entered email
     * and hands it back as the result.
     */
    private fun saveAndNavigate(userInfo: UserInfo) {
        userInfo.loginType = LoginType.EMAIL
        // Taken from the field and trimmed the same way submitRegistration trimmed it before sending.
        userInfo.email = binding.editEmail.text.toString().trim()

        // The key comes from NativeCrypto.htr, so whoever reads this result must ask for the
        // parcelable with the same key.
        val payload = Bundle().apply { putParcelable(NativeCrypto.htr(17054), userInfo) }
        setResultAndFinish(payload, true)
    }

    // Binds the layout's views; fails with the name of the first missing view id
    override fun inflateBinding(inflater: LayoutInflater): SdkFragmentEmailRegisterBinding {
        // Inflated without a parent; the root must be a LinearLayout or the cast in the
        // constructor call fails.
        val view = layoutInflater.inflate(R.layout.sdk_fragment_email_register, null, false)
        // id is reassigned before every lookup so the failure path can name the missing view.
        var id = R.id.btnBack
        val btnBack = ViewBindings.findChildViewById<RelativeLayout>(view, id)
        if (btnBack != null) {
            id = R.id.btnRegister
            val btnRegister = ViewBindings.findChildViewById<Button>(view, id)
            if (btnRegister != null) {
                id = R.id.editEmail
                val editEmail = ViewBindings.findChildViewById<SDKEditText>(view, id)
                if (editEmail != null) {
                    id = R.id.edtPassword
                    val edtPassword = ViewBindings.findChildViewById<SDKEditText>(view, id)
                    if (edtPassword != null) {
                        id = R.id.edtRePassword
                        val edtRePassword = ViewBindings.findChildViewById<SDKEditText>(view, id)
                        if (edtRePassword != null) {
                            id = R.id.footer
                            // footer, imgBack and tvBack are only checked for presence; none of
                            // them is passed into the binding.
                            if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                                id = R.id.imgBack
                                if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
                                    id = R.id.tvBack
                                    if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                        return SdkFragmentEmailRegisterBinding(
                                            view as LinearLayout,
                                            btnBack,
                                            btnRegister,
                                            editEmail,
                                            edtPassword,
                                            edtRePassword
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        // Reached when any lookup above returns null; id still holds the last id tried, so the
        // message names the first missing view.
        throw NullPointerException(NativeCrypto.htr(17058) + resourceName)
    }

    // Dependency injection setup
    override fun injectComponent(injectionComponent: MainSubcomponent) {
        injectionComponent.inject(this)
    }

    override val viewModelClass: Class<EmailRegisterViewModel> get() {
        return EmailRegisterViewModel::class.java
    }

    // Full-width fragment
    override val customWidth: Int? get() = ViewGroup.LayoutParams.MATCH_PARENT
}
