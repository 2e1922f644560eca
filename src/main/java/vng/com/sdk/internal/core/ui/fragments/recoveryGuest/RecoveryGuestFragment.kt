/*
 * Presents a guest-recovery form of email and password, sends it through the view model, and turns
 * each event from the view model's stream into a dialog. Submitting hides both this form and the
 * parent fragment's content. A failure event brings them back through showForm, while a success
 * event hands a callback to the dialog that builds a guest UserInfo, saves it through the view
 * model and finishes with it as the result. The forgot-password link navigates through the parent
 * fragment and reveals the form again when that screen reports back with its flag set to true.
 */
package vng.com.sdk.internal.core.ui.fragments.recoveryGuest

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import vng.com.sdk.R
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.DialogBuilder
import vng.com.sdk.internal.NavConfig
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.RecoveryGuestBinding
import vng.com.sdk.internal.core.data.models.RecoveryGuest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.defaultStore
import vng.com.sdk.internal.core.helper.extensions.isFilled
import vng.com.sdk.internal.core.helper.extensions.setSafeClick
import vng.com.sdk.internal.core.helper.extensions.text
import vng.com.sdk.internal.core.helper.nav.ResultRequest
import vng.com.sdk.internal.core.ui.ButtonDialogManager
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import vng.com.sdk.internal.core.ui.base.BaseDialog
import vng.com.sdk.internal.core.ui.fragments.forgotPassword.guestForgotPassword.GuestForgotPasswordFragment
import kotlinx.coroutines.flow.onEach
import app.guard.rhla

class RecoveryGuestFragment : BaseBindingFragment<RecoveryGuestBinding, RecoveryGuestViewModel>() {

    override val viewModelClass get() = RecoveryGuestViewModel::class.java
    override fun inflateBinding(inflater: LayoutInflater) =
        RecoveryGuestBinding.inflate(layoutInflater)
    override val customWidth: Int? get() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun injectComponent(injectionComponent: MainSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun onViewReady() {
        super.onViewReady()
        // Both fields run the same check, so the button follows whichever field changed last;
        // nothing here sets its state before the first edit.
        binding.txtEmail.doAfterTextChanged { updateSubmitEnabled() }
        binding.txtPassword.doAfterTextChanged { updateSubmitEnabled() }
        binding.btnAgree.setSafeClick{ submitForm() }

        binding.btnBack.setSafeClick{
            // Back finishes with a boolean true stored under a fixed key, not with a user.
            setResultAndFinish(bundleOf(rhla.htr(14711) to true), true)
        }

        binding.lblForgot.setOnClickListener { onForgotPasswordClick(it) }

    }

    private fun onForgotPasswordClick(view: View?) {
        // Without a BaseBindingFragment parent the click does nothing, since navigation goes
        // through the parent.
        val host = parentFragment as? BaseBindingFragment<*, *> ?: return
        host.navigateTo(
            nextFragment = GuestForgotPasswordFragment(),
            navConfig = NavConfig(ResultRequest(rhla.htr(4017)) { _, result ->
                // Only the form itself is shown again when the forgot-password screen reports back
                if (result?.getBoolean(rhla.htr(14741)) == true) {
                    binding.root.visibility = View.VISIBLE
                }
            }))
    }

    override fun observeLoading() {
        super.observeLoading()

        viewModel.events.onEach {
            // Empty is treated as the loading state, so the overlay is shown for it and hidden for
            // every other event.
            val isLoading = it is Resource.Empty<*>
            toggleMainOverlay(isLoading)
            // One OK-button dialog is built for every event, but it is shown only for Idle, where
            // its click brings the form back.
            val button = DialogBuilder.create(BaseDialog.DialogMessage(text(R.string.ok)), -1, false, BaseDialog.DialogButton(0))
                .setBackground(R.drawable.sdk_diablog_button)
            if (it is Resource.Idle<*>){
                ButtonDialogManager.showButtons(arrayOf(button)) { showForm() }
            }
            // For events matching none of the cases below, the message stays empty and the
            // callback null, and the dialog is still shown with them.
            var message = ""
            var callback: (() -> Unit)? = null
            if (it is Resource.Success<RecoveryGuest>) {
                // The first three component values of the Success are taken; dataCode is not used
                // afterwards.
                val (code, dataCode, data) = it
                // Code 1 shows the local success text, any other code the server's message
                message = when (code) {
                    1 -> text(R.string.recoveryGuestSuccessfullyMessage)
                    2 -> data.message
                    else -> data.message
                }
                // Login is not run here; it is passed to the dialog as its listener.
                callback = { proceedLogin(data) }
            }

            if (it is Resource.HttpFailure) {
                message = it.error
                callback = { showForm() }
            }

            if (it is Resource.ClientError) {
                message = it.error
                callback = { showForm() }
            }

            if (it is Resource.ServerError) {
                message = it.error
                callback = { showForm() }
            }

            // Every event reaches this call, Empty and Idle included.
            showDialog(message = message, listener = callback)
        }.launchWhenResumed(viewLifecycleScope)
    }

    private fun updateSubmitEnabled() {
        binding.btnAgree.isEnabled =
            binding.txtEmail.text.isFilled() && binding.txtPassword.text.isFilled()
    }

    override fun relayout() {
        super.relayout()
        // The underline flag is OR-ed in, so the other paint flags are kept; it is applied again
        // on each relayout.
        binding.lblForgot.paintFlags = binding.lblForgot.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }


    private fun showForm() {
        (parentFragment as? BaseBindingFragment<*, *>)?.setContentVisible(true)
        binding.root.visibility = View.VISIBLE
    }

    private fun submitForm() {
        (parentFragment as? BaseBindingFragment<*, *>)?.setContentVisible(false)
        // The form stays hidden while the request runs and returns only through showForm or the
        // forgot-password result.
        binding.root.visibility = View.GONE
        // The email is sent untrimmed here, while proceedLogin trims it before storing it.
        val email = binding.txtEmail.text.toString()
        val password = binding.txtPassword.text.toString()
        viewModel.login(email, password)
    }

    private fun proceedLogin(data: RecoveryGuest) {
        // Missing server fields become empty strings, so the UserInfo gets no nulls from them.
        saveSessionAndLogin(
            data.accountName ?: "",
            data.userID ?: "",
            data.sessionID ?: "",
            binding.txtEmail.text.trim().toString(),
            data.sdkCountry ?: "")
    }

    private fun saveSessionAndLogin(
        accountName: String,
        accountUserID: String,
        accountSessionID: String,
        accountEmail: String,
        sdkCountry: String
    ) {
        val userInfo = UserInfo().apply {
            loginType = LoginType.GUEST
            displayName = accountName
            userId = accountUserID
            sessionId = accountSessionID
            // The session timestamp is taken in epoch milliseconds at the moment of saving.
            lastUpdateSession = System.currentTimeMillis()
            email = accountEmail
            map = true
            store = defaultStore()
            this.sdkCountry = sdkCountry
        }
        viewModel
            .updateUserInfo(userInfo) { setResultAndFinish(bundleOf(rhla.htr(13953) to userInfo), true) }
    }

    /**
     * Returns false for every back event, so this fragment does not handle back itself.
     */
    override fun shouldHandleBack() = false


}
