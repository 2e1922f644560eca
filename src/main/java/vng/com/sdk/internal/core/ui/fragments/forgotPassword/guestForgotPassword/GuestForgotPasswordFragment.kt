/*
 * Shows a guest email form for requesting a password reset, hides it while the request runs, and
 * reports the outcome in a dialog. Typing in the email field enables the agree button only while
 * the text passes the email check, and pressing it hides the form and asks the view model to send
 * the request. observeLoading collects the view model's result flow for the view's lifecycle and
 * toggles the main overlay. It then shows a dialog whose dismiss handler either finishes with a
 * result bundle or makes the form visible again. The back control dispatches a broadcast before
 * popping the back stack.
 */
package vng.com.sdk.internal.core.ui.fragments.forgotPassword.guestForgotPassword

import android.content.Intent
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
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R
import vng.com.sdk.internal.BroadcastEvent
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.DialogBuilder
import vng.com.sdk.internal.FragmentGuestForgotPasswordBinding
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.StringExtensions
import vng.com.sdk.internal.core.helper.extensions.ViewExtensions.onClick
import vng.com.sdk.internal.core.ui.ButtonDialogManager
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import vng.com.sdk.internal.core.ui.base.BaseDialog
import vng.com.sdk.internal.core.ui.widgets.SDKEditText
import app.guard.rhla

class GuestForgotPasswordFragment :
    BaseBindingFragment<FragmentGuestForgotPasswordBinding, GuestForgotPasswordViewModel>() {

    override val viewModelClass: Class<GuestForgotPasswordViewModel>
        get() = GuestForgotPasswordViewModel::class.java

    override fun injectComponent(injectionComponent: MainSubcomponent) {
        injectionComponent.inject(this)
    }

    override val customWidth: Int?
        get() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun shouldHandleBack(): Boolean= false
    /**
     * Inflates the layout with no parent and checks each expected child in turn. Footer, imgBack,
     * lblMessage and tvBack are only checked for presence; the binding keeps btnAgree, the root,
     * btnBack and txtEmail. The root must be a LinearLayout or the cast throws. When any lookup
     * returns null, control falls through to the throw below with id still holding that view's id.
     */
    override fun inflateBinding(inflater: LayoutInflater): FragmentGuestForgotPasswordBinding {
        val view = layoutInflater.inflate(R.layout.sdk_fragment_guest_forgot_password, null, false)
        // Every view of the layout must be present; the last looked-up id names the missing one
        var id = R.id.btnAgree
        val btnAgree = ViewBindings.findChildViewById<Button>(view, id)
        if (btnAgree != null) {
            id = R.id.btnBack
            val btnBack = ViewBindings.findChildViewById<RelativeLayout>(view, id)
            if (btnBack != null) {
                id = R.id.footer
                if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                    id = R.id.imgBack
                    if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
                        id = R.id.lblMessage
                        if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                            id = R.id.tvBack
                            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                id = R.id.txtEmail
                                val txtEmail = ViewBindings.findChildViewById<SDKEditText>(view, id)
                                if (txtEmail != null) {
                                    return FragmentGuestForgotPasswordBinding(
                                        btnAgree,
                                        view as LinearLayout,
                                        btnBack,
                                        txtEmail
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // The failing id is turned into its resource name so the exception message points at the
        // layout entry.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException(rhla.htr(1188) + resourceName)
    }

    /**
     * The agree button keeps whatever enabled state the layout gives it until the first text
     * change calls updateButtonState.
     */
    override fun onViewReady() {
        super.onViewReady()
        binding.run {
            txtEmail.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // This runs after every edit, so the button always reflects the whole current
                // text.
                override fun afterTextChanged(s: Editable?) {
                    updateButtonState()
                }
            })
            val btnBack : RelativeLayout = binding.btnBack
            btnBack.onClick {
                // Without a hosting activity the click does nothing: there is no broadcast and no
                // pop.
                val activity = baseActivity ?: return@onClick
                // Notify listeners through a broadcast, then leave this screen
                val action = rhla.htr(18183)
                val intent = Intent(action)
                // The same action string serves as both the intent action and the dispatch key.
                BroadcastReceiverRegistry.getInstance(activity).dispatchData(BroadcastEvent(intent), action)

                activity.popBackStack(true)
            }
            // Passes the binding receiver from run, so onSubmitClicked reads the email from this
            // same binding.
            btnAgree.setOnClickListener {
                onSubmitClicked(this, it)
            }
        }
    }

    /**
     * Every emitted resource rebuilds a single OK button and sets the overlay, and control always
     * reaches showDialog. Resource kinds not matched below reach it with a null message and a null
     * listener.
     */
    override fun observeLoading() {
        super.observeLoading()
        viewModel.resultFlow.onEach { resource ->

            val sdkNeutralButton = arrayOf(
                DialogBuilder.createButton(
                    BaseDialog.DialogMessage(
                        StringExtensions.getString(
                            R.string.ok
                        )
                    ), textColor = -1, closeOnClick = false, handler = BaseDialog.DialogButton(0)
                ).withBackground(R.drawable.sdk_diablog_button)
            )
            // The flag passed to toggleMainOverlay is true only for Resource.Empty and false for
            // every other kind.
            val toggleOverlay = resource is Resource.Empty
            toggleMainOverlay(toggleOverlay)
            val buttons = arrayOf(
                *sdkNeutralButton
            )
            var onDialogDismiss: (() -> Unit)? = null
            var message: String? = null
           if (resource is Resource.Idle){
               // For Idle, the OK buttons go to ButtonDialogManager, and its callback makes the
               // form visible again.
               ButtonDialogManager.showButtons(buttons) {
                   showLoading()
               }
           }
            if (resource is Resource.Success) {
                val code = resource.code
                message = resource.message
                val result = resource.data
                // Only code 1 counts as success. It replaces the server message with localized
                // text naming the entered email and finishes with the flag set to true. Other
                // codes show the server message and restore the form on dismiss.
                if (code == 1){
                    onDialogDismiss = { setResultAndFinish(bundleOf(rhla.htr(3510) to true), true) }
                    message = StringExtensions.getString(
                        R.string.forgetPasswordSuccessfullyMessage,
                        binding.txtEmail.text
                    )
                } else {
                    onDialogDismiss = ::showLoading
                }
            }
            // HttpFailure, ClientError and ServerError are handled alike: the error text is shown
            // and the form is restored on dismiss.
            if (resource is Resource.HttpFailure) {
                message = resource.error
                onDialogDismiss = ::showLoading
            }
            if (resource is Resource.ClientError) {
                message = resource.error
                onDialogDismiss = ::showLoading
            }
            if (resource is Resource.ServerError) {
                message = resource.error
                onDialogDismiss = ::showLoading
            }
            showDialog(message = message, listener = onDialogDismiss)
        }.launchIn(viewLifecycleScope)
    }

    /**
     * Pairs with showLoading: this hides the parent's content, when the parent is a
     * BaseBindingFragment, and this root, then starts the request. The dismiss handlers call
     * showLoading to reverse it.
     */
    private fun onSubmitClicked(binding: FragmentGuestForgotPasswordBinding, view: View) {
        // Hide the form while the request runs
        (parentFragment as? BaseBindingFragment<*, *>)?.setContentVisible(false)
        this.binding.run {
            root.visibility = View.GONE
        }
        val email = binding.txtEmail.text.toString()
        viewModel.requestPasswordReset(email)

    }

    /**
     * Reverses onSubmitClicked's hiding by making the parent content and this root visible again.
     */
    private fun showLoading() {
        (parentFragment as? BaseBindingFragment<*, *>)?.setContentVisible(true)
        binding.run {
            root.visibility = View.VISIBLE
        }
    }

    /**
     * Clearing or breaking the address disables submit again, because the state is recomputed from
     * the current text each time.
     */
    private fun updateButtonState() {
        binding.run {
            btnAgree.isEnabled= StringExtensions.isValidEmail(txtEmail.text)
        }
    }
}
