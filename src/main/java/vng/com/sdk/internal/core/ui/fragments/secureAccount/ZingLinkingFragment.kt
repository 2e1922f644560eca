/*
 * Shows a form for linking an account. The cancel button finishes the screen with a single true
 * flag. The continue button passes the session id, the trimmed account and the password to the
 * view model. observeLoading collects the view model's results while the view is resumed. A
 * Success with status 1 finishes the screen with the user id, type code and token, and any other
 * outcome shows a dialog.
 */
package vng.com.sdk.internal.core.ui.fragments.secureAccount

import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import app.guard.NativeCrypto
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.ResultUnwrapper
import vng.com.sdk.internal.TypeNameProvider
import vng.com.sdk.internal.ZingLinkingBinding
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.onClick
import vng.com.sdk.internal.core.helper.extensions.resourceString
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment

class ZingLinkingFragment : BaseBindingFragment<ZingLinkingBinding, ZingLinkingViewModel>(),
    TypeNameProvider {

    override fun inflateBinding(inflater: LayoutInflater) = ZingLinkingBinding.inflate(layoutInflater)

    override val viewModelClass = ZingLinkingViewModel::class.java

    override fun injectComponent(injectionComponent: MainSubcomponent) {
        injectionComponent.inject(this)
    }


    override val typeName: String
        get() = NativeCrypto.htr(13819)

    /**
     * btnCancel is exposed as the submit button, and relayout wires it to finish the screen as a
     * cancel.
     */
    override val submitButton: View
        get() = binding.btnCancel

    override fun relayout() {
        super.relayout()
        with(binding) {
            lblTitle.text = resourceString(R.string.linkingWith, typeName)
            submitButton.onClick {
                setResultAndFinish(bundleOf(NativeCrypto.htr(17086) to true), true)
            }
            btnContinue.onClick {
                // Only the account is trimmed, so spaces in the password are sent as typed.
                val account = txtAccount.text.toString().trim()
                val password = txtPassword.text.toString()
                // When secureInfo is null or has no session id, an empty string is sent as the
                // session id.
                viewModel.updateSecureInfo(viewModel.secureInfo?.getSessionId() ?: "", account, password)
            }
        }
    }

    override fun observeLoading() {
        super.observeLoading()
        collectWhenResumed(viewModel.results
            .onEach { result ->
                toggleMainOverlay(result is Resource.Empty)
                if (result is Resource.Success) {
                    val activityResult = ResultUnwrapper.unwrap(result)
                    // Any status other than 1 keeps the screen open and shows the server's
                    // message.
                    if (activityResult.status == 1) {
                        setResultAndFinish(
                            bundleOf(
                                NativeCrypto.htr(17105) to activityResult.userId,
                                NativeCrypto.htr(17106) to activityResult.type.code,
                                NativeCrypto.htr(17107) to activityResult.token,
                                NativeCrypto.htr(17108) to false
                            ),
                            true
                        )
                    } else
                        showDialog(message = activityResult.message)
                }

                // Server errors, HTTP failures and client errors are handled the same way, by
                // showing their error text in a dialog.
                if (result is Resource.ServerError) {
                    showDialog(message = result.error)
                }
                if (result is Resource.HttpFailure) {
                    showDialog(message = result.error)
                }
                if (result is Resource.ClientError) {
                    showDialog(message = result.error)
                }
            }, viewLifecycleScope)
    }

}
