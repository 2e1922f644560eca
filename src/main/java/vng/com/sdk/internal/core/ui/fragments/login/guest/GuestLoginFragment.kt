/*
 * Starts a guest login as soon as this modal screen is laid out, and turns each result into a
 * broadcast through the host activity's receiver registry before closing via the parent fragment.
 * A success finishes with the user once the dialog listener runs; HTTP and client failures finish
 * with an error string. A message failure broadcasts a retry action instead, and Idle shows an OK
 * button that reports ErrorCode31. Every closing path sets the view model's loading flag first,
 * because goBack forwards to the parent only while that flag is true.
 */
package vng.com.sdk.internal.core.ui.fragments.login.guest

import android.content.Intent
import android.view.LayoutInflater
import kotlinx.coroutines.flow.onEach
import app.guard.NativeCrypto
import vng.com.sdk.R
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.BroadcastResult
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.DialogBuilder
import vng.com.sdk.internal.ErrorMessages
import vng.com.sdk.internal.ExtendInfo
import vng.com.sdk.internal.GuestLoginBinding
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.SdkError
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.localizedString
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import vng.com.sdk.internal.core.ui.base.BaseDialog
import vng.com.sdk.internal.core.ui.ButtonDialogManager

class GuestLoginFragment : BaseBindingFragment<GuestLoginBinding, GuestLoginViewModel>() {
    override val viewModelClass: Class<GuestLoginViewModel> get() {
        return GuestLoginViewModel::class.java
    }

    override val isModal: Boolean
        get() = true

    override fun injectComponent(injectionComponent: MainSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun inflateBinding(inflater: LayoutInflater): GuestLoginBinding {
        return GuestLoginBinding.inflate(layoutInflater)
    }

    /**
     * The login request starts after the base layout pass, and again on every relayout.
     */
    override fun relayout() {
        super.relayout()
        viewModel.loginAsGuest()
    }

    override fun observeLoading() {
        super.observeLoading()
        viewModel.resultFlow.onEach { resourceState ->
            toggleMainOverlay(resourceState is Resource.Empty)
            // Stays null unless a success arrives with code 2; for example, a success with code 0
            // reaches showDialog with a null message but still with the finish callback.
            var dialogMessage: String? = null
            val button = BaseDialog.DialogButton(0)
            val buttons = arrayOf(
                DialogBuilder.build(
                    BaseDialog.DialogMessage(localizedString(R.string.ok)),
                    -1,
                    false,
                    button
                ).setIcon(R.drawable.sdk_diablog_button)
            )
            var dialogCallback: (() -> Unit)? = null
            when (resourceState) {
                is Resource.HttpFailure -> {
                    finishWithError(resourceState.error)
                }

                is Resource.Success -> {
                    val code = resourceState.code
                    val message = resourceState.message
                    val result = resourceState.data
                    if (code == 2) {
                        dialogMessage = message
                    }
                    // The user is not sent here: finishWithUser runs only if showDialog calls this
                    // listener.
                    dialogCallback = { finishWithUser(result) }
                }

                is Resource.ClientError -> {
                    finishWithError(resourceState.error)
                }

                is Resource.MessageFailure -> {
                    resourceState.message
                    retryLogin()
                }

                is Resource.Idle -> {
                    // Shows a single OK button; pressing it ends the flow with ErrorCode31 as the
                    // error.
                    ButtonDialogManager.instance.showButtons(buttons) {
                        finishWithError(ErrorMessages.of(ExtendInfo(SdkError.ErrorCode31)))
                    }
                }

                else -> {
                }
            }
            // Runs for every state. Only a Success sets a listener, so for failures and Idle both
            // arguments are null.
            showDialog(message = dialogMessage, listener = dialogCallback)
        }.collectWhenResumed(viewLifecycleScope)

    }

    private fun retryLogin() {
        // Set before goBack so the goBack override forwards the close to the parent; if the flag
        // were still false, nothing would close.
        viewModel.setLoading(true)
        // With no base activity attached, nothing is broadcast and the screen stays open.
        baseActivity?.let {
            val action = NativeCrypto.decrypt(13032)
            BroadcastReceiverRegistry.getInstance(it).dispatchData(
                BroadcastResult(data = Intent(action)), action
            )
            goBack(true, false)
        }
    }

    private fun finishWithUser(userInfo: UserInfo) {
        // Tags the user as a guest login before it is put into the broadcast.
        userInfo.loginType = LoginType.GUEST
        viewModel.setLoading(true)
        baseActivity?.let {
            // Success and failure use the same action and differ only in which extra they carry,
            // the user or the error string.
            val action = NativeCrypto.decrypt(1378)
            BroadcastReceiverRegistry.getInstance(it).dispatchData(
                BroadcastResult(data = Intent(action).apply {
                    putExtra(NativeCrypto.decrypt(1381), userInfo)
                }), action
            )
            goBack(true, false)
        }
    }

    /**
     * Broadcasts the error and goes back.
     */
    private fun finishWithError(error: String) {
        // As in the other finish paths, the loading flag must be set before goBack or the close is
        // ignored.
        viewModel.setLoading(true)
        baseActivity?.let {
            val action = NativeCrypto.decrypt(1378)
            BroadcastReceiverRegistry.getInstance(it).dispatchData(
                BroadcastResult(data = Intent(action).apply {
                    putExtra(NativeCrypto.decrypt(1382), error)
                }), action
            )
            goBack(true, false)
        }
    }

    override fun goBack(isForce: Boolean,isExecutePending: Boolean) {
        // Closing is handed to the parent BaseBindingFragment and happens only while the loading
        // flag is set; otherwise this call does nothing.
        if (viewModel.isLoading()) {
            (parentFragment as? BaseBindingFragment<*, *>)?.goBack(isForce, isExecutePending)
        }
    }
}
