/*
 * Shows a form that links the current account to an email login and reports the outcome to the
 * calling screen. inflateBinding builds the binding by hand and checks that each required view
 * exists. relayout sets the title and wires the cancel and continue buttons, and observeLoading
 * collects the view model's results. Continue sends the trimmed account name, both passwords and
 * the session id from the view model's restored SecureInfo to submitSecureInfo. A result with
 * status 1 finishes the screen with the new user's fields, and any other outcome shows a dialog.
 */
package vng.com.sdk.internal.core.ui.fragments.secureAccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBindings
import app.guard.NativeCrypto
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.SdkFragmentEmailLinkingBinding
import vng.com.sdk.internal.TypeNameProvider
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.formatString
import vng.com.sdk.internal.core.helper.extensions.setClickListener
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import vng.com.sdk.internal.unwrap

class SecureAccountFragment : BaseBindingFragment<SdkFragmentEmailLinkingBinding, SecureAccountViewModel>(), TypeNameProvider {

    override fun inflateBinding(inflater: LayoutInflater): SdkFragmentEmailLinkingBinding {
        val view = layoutInflater.inflate(R.layout.sdk_fragment_email_linking, null, false)
        // id is reassigned before each lookup, so when a check fails it still holds the id of the
        // missing view and the exception below can name it.
        var id = R.id.btnCancel
        val btnCancel = ViewBindings.findChildViewById<Button>(view, id)
        if (btnCancel != null) {
            id = R.id.btnContinue
            val btnContinue = ViewBindings.findChildViewById<Button>(view, id)
            if (btnContinue != null) {
                id = R.id.header
                // The header and user_name_container are only checked for presence; neither is
                // kept in the binding.
                if (ViewBindings.findChildViewById<RelativeLayout>(view, id) != null) {
                    id = R.id.lblTitle
                    val lblTitle = ViewBindings.findChildViewById<TextView>(view, id)
                    if (lblTitle != null) {
                        id = R.id.txtAccount
                        val txtAccount = ViewBindings.findChildViewById<EditText>(view, id)
                        if (txtAccount != null) {
                            id = R.id.txtPassword
                            val txtPassword = ViewBindings.findChildViewById<EditText>(view, id)
                            if (txtPassword != null) {
                                id = R.id.txtRePassword
                                val txtRePassword = ViewBindings.findChildViewById<EditText>(view, id)
                                if (txtRePassword != null) {
                                    id = R.id.user_name_container
                                    if (ViewBindings.findChildViewById<RelativeLayout>(view, id) != null) {
                                        return SdkFragmentEmailLinkingBinding(
                                            view as LinearLayout,
                                            btnCancel,
                                            btnContinue,
                                            lblTitle,
                                            txtAccount,
                                            txtPassword,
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
        // A required view is missing from the layout; report which one
        val resourceName = view.resources.getResourceName(id)
        // getResourceName gives the full package:type/entry name, which is appended to a prefix
        // read from NativeCrypto.htr.
        throw NullPointerException(NativeCrypto.htr(13744) + resourceName)
    }

    override fun injectComponent(injectionComponent: MainSubcomponent) {
        injectionComponent.inject(this)
    }

    override val viewModelClass = SecureAccountViewModel::class.java

    /**
     * The cancel button serves as the action button, so the listener set on actionButton in
     * relayout is the cancel handler.
     */
    override val actionButton: View get() = binding.btnCancel

    override fun relayout() {
        super.relayout()
        with(binding) {
            lblTitle.text = R.string.linkingWith.formatString(typeName)

            actionButton.setClickListener {
                // Cancelling returns a bundle that holds a single true boolean under a key from
                // NativeCrypto.htr.
                setResultAndFinish(bundleOf(NativeCrypto.htr(12404) to true), true)
            }

            btnContinue.setClickListener {
                // Only the account name is trimmed; the passwords keep any leading or trailing
                // spaces as typed.
                val userName = txtAccount.text.toString().trim()
                val pass = txtPassword.text.toString()
                val rePass = txtRePassword.text.toString()
                // When no SecureInfo was restored, the session id is sent as an empty string and
                // submission still goes ahead.
                val sessionId = viewModel.secureInfo?.getSessionId().orEmpty()
                viewModel.submitSecureInfo(sessionId, userName, pass, rePass)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun observeLoading() {
        super.observeLoading()
        viewModel.results.onEach {
            // The overlay is shown only while the latest result is Resource.Empty, and it is
            // hidden on any other result.
            toggleMainOverlay(it is Resource.Empty)

            if (it is Resource.Success) {
                val result = it.unwrap()
                // Only status 1 finishes the screen; any other status shows the result's message
                // in a dialog and leaves the form open.
                if (result.status == 1) {
                    // The returned bundle carries the user id, the numeric code of the result's
                    // type, the token and a false boolean, each under a key from NativeCrypto.htr.
                    val retFields = Bundle()
                    retFields.putString(NativeCrypto.htr(4691), result.userId)
                    retFields.putInt(NativeCrypto.htr(4692), result.type.code)
                    retFields.putString(NativeCrypto.htr(4693), result.token)
                    retFields.putBoolean(NativeCrypto.htr(4694), false)
                    setResultAndFinish(retFields, true)
                } else {
                    showDialog(message = result.message)
                }
            }

            // Server errors, HTTP failures and client errors are all handled the same way: their
            // error text goes in a dialog and the screen stays open.
            if (it is Resource.ServerError) {
                showDialog(message = it.error)
            }

            if (it is Resource.HttpFailure) {
                showDialog(message = it.error)
            }

            if (it is Resource.ClientError) {
                showDialog(message = it.error)
            }

        }.launchWhenResumed(viewLifecycleScope)
    }

    override val typeName: String get() = NativeCrypto.htr(13745)
}
