/*
 * Collects an email, asks ForgotPasswordViewModel for a password reset and reports the outcome in
 * a dialog. The agree button hides this view and the parent's content before the request, so the
 * dialog's dismiss action has to bring them back, either by restoring the form or by going back.
 * Results come from the view model's shared flow, which is collected in observeLoading: an Idle
 * result shows a single button, and the success and failure results each pick a message and a
 * dismiss action for showDialog. inflateBinding builds the binding by hand and throws if any
 * expected child view is missing.
 */
package vng.com.sdk.internal.core.ui.fragments.forgotPassword.emailForgotPassword

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R
import vng.com.sdk.internal.DialogBuilder
import vng.com.sdk.internal.EmailForgotPasswordBinding
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.core.data.models.ForgotPassword
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.isNotEmpty
import vng.com.sdk.internal.core.helper.extensions.resString
import vng.com.sdk.internal.core.helper.extensions.setOnClick
import vng.com.sdk.internal.core.ui.ButtonDialogManager
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import vng.com.sdk.internal.core.ui.base.BaseDialog.DialogButton
import vng.com.sdk.internal.core.ui.base.BaseDialog.DialogMessage
import vng.com.sdk.internal.core.ui.widgets.SDKEditText
import app.guard.rhla

class EmailForgotPasswordFragment : BaseBindingFragment<EmailForgotPasswordBinding, ForgotPasswordViewModel>() {

    /**
     * Runs after each edit, so the button is enabled only while the field has text; before the
     * first edit its state comes from the layout.
     */
    private fun updateAgreeButton() {
        binding.btnAgree.isEnabled = binding.edtEmail.text.isNotEmpty()
    }

    /**
     * Reverses what the agree click hides. It serves as the dismiss action after failures and
     * non-1 success codes, and as the action of the Idle button.
     */
    private fun restoreForm() {
        (parentFragment as? BaseBindingFragment<*, *>)?.setContentVisible(true)
        binding.root.visibility = View.VISIBLE
    }

    override fun onViewReady() {
        super.onViewReady()

        // Captured once so the listeners below all use this same binding instance.
        val binding = binding
        binding.edtEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateAgreeButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // The form and the parent's content stay hidden until a dismiss action or button runs
        // restoreForm or goes back. Results that set no dismiss action do not show them again
        // here.
        binding.btnAgree.setOnClick {
            (parentFragment as? BaseBindingFragment<*, *>)?.setContentVisible(false)
            binding.root.visibility = View.GONE
            viewModel.requestPasswordReset(email = binding.edtEmail.text.toString())
        }

        binding.btnBack.setOnClick {
            baseActivity?.popBackStack(true)
        }
    }

    override fun observeLoading() {
        super.observeLoading()

        // Collection is tied to the view lifecycle and runs only while resumed. The overlay is
        // shown only for Empty and is hidden for every other result.
        collectWhenResumed(viewModel.sharedResults.onEach { result ->
            toggleMainOverlay(result is Resource.Empty)

            // A fresh OK button is built for every result, but only the Idle branch uses it.
            val buttons = arrayOf(
                DialogBuilder.createButton(DialogMessage(resString(R.string.ok)), -1, false, DialogButton(0))
                    .setIcon(R.drawable.sdk_diablog_button)
            )

            if (result is Resource.Idle) {
                ButtonDialogManager.instance.showButtons(buttons) {
                    restoreForm()
                }
            }

            // The dismiss action stays null unless the result is a success or one of the
            // three failure types.
            var dismissListener: (() -> Unit)? = null
            // Later branches overwrite this value. For example, a Success with code 1 gets the
            // local message formatted with the email, and an HttpFailure gets its own error text.
            var errMsg: String?
            if (result is Resource.Success) {
                val code: Int = result.code
                errMsg = result.message
                val resource: ForgotPassword? = result.data
                // Code 1 replaces the server message with a local message that includes the email.
                // On dismiss, the parent shows its content and goes back. Any other code keeps the
                // server message and restores the form on dismiss.
                if (code == 1) {
                    dismissListener = {
                        val parent: Any? = parentFragment
                        if (parent is BaseBindingFragment<*, *>) parent.setContentVisible(
                            isShowView = true
                        )
                        val parent2: Any? = parentFragment
                        if (parent2 is BaseBindingFragment<*, *>) parent2.goBack(
                            isForce = true
                        )
                    }

                    val msgRes: Int = R.string.forgetPasswordSuccessfullyMessage
                    // The field's current text becomes the format argument of the success message.
                    val args: Array<Any?> = arrayOf(binding.edtEmail.text)
                    errMsg = resString(resId = msgRes, formatArgs = *args)
                } else {
                    dismissListener = { restoreForm() }
                }
            } else {
                errMsg = null
            }

            // These checks are separate ifs, but a result has only one type, so at most one of
            // them assigns.
            if (result is Resource.HttpFailure) {
                val msg: String? = result.error
                errMsg = msg
                dismissListener = { restoreForm() }
            }

            if (result is Resource.ClientError) {
                val msg2: String? = result.error
                errMsg = msg2
                dismissListener = { restoreForm() }
            }

            if (result is Resource.ServerError) {
                val msg3: String? = result.error
                errMsg = msg3
                dismissListener = { restoreForm() }
            }

            // This is called for every result, so Idle and Empty reach it with a null message and
            // a null listener.
            showDialog(
                message = errMsg,
                listener = dismissListener
            )
        }, viewLifecycleScope)
    }

    /**
     * The view is inflated with no parent. The required children are checked in order, and id
     * tracks the first one that is missing. footer, imgBack, lblMessage and tvBack are only
     * checked for presence and are not kept in the binding.
     */
    override fun inflateBinding(inflater: LayoutInflater): EmailForgotPasswordBinding {
        val view = layoutInflater.inflate(R.layout.sdk_fragment_email_forgot_password, null, false)
        var id = R.id.btnAgree
        val button = ViewBindings.findChildViewById<Button>(view, id)
        if (button != null) {
            id = R.id.btnBack
            val btnBack = ViewBindings.findChildViewById<RelativeLayout>(view, id)
            if (btnBack != null) {
                id = R.id.edtEmail
                val edtEmail = ViewBindings.findChildViewById<SDKEditText>(view, id)
                if (edtEmail != null) {
                    id = R.id.footer
                    if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                        id = R.id.imgBack
                        if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
                            id = R.id.lblMessage
                            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                id = R.id.tvBack
                                if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                    return EmailForgotPasswordBinding(button, view as LinearLayout, btnBack, edtEmail)
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the first missing view, and its resource name is added to the exception
        // message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException(rhla.htr(16814) + resourceName)
    }

    override val viewModelClass: Class<ForgotPasswordViewModel>
        get() = ForgotPasswordViewModel::class.java

    override val customWidth: Int?
        get() = -1

    override fun injectComponent(injectionComponent: MainSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun shouldHandleBack(): Boolean = false
}
