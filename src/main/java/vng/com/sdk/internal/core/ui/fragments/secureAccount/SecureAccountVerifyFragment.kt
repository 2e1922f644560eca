package vng.com.sdk.internal.core.ui.fragments.secureAccount

import android.os.Bundle
import android.view.LayoutInflater
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.SecureAccountVerifyBinding
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.onClick
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment

/**
 * Asks the last user for the password of the secured account. The account is loaded when the
 * screen opens; a wrong password may be tried again until the view model's attempt limit, after
 * which the screen closes once its message is read.
 */
class SecureAccountVerifyFragment : BaseBindingFragment<SecureAccountVerifyBinding, SecureAccountVerifyViewModel>() {

    override val viewModelClass: Class<SecureAccountVerifyViewModel> get() = SecureAccountVerifyViewModel::class.java

    override fun injectComponent(injectionComponent: MainSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun inflateBinding(inflater: LayoutInflater): SecureAccountVerifyBinding =
        SecureAccountVerifyBinding.inflate(inflater)

    override fun onViewReady() {
        super.onViewReady()
        with(binding) {
            cbRemember.isChecked = viewModel.rememberAccount
            btnContinue.onClick {
                // The password is sent as typed, so its spaces count.
                viewModel.incrementAttempts()
                viewModel.submitCredentials(txtPassword.text.toString(), cbRemember.isChecked)
            }
            btnCancel.onClick {
                goBack(true)
            }
        }
        viewModel.initSecureAccount()
    }

    override fun observeLoading() {
        super.observeLoading()
        viewModel.secureInfoFlow.onEach {
            toggleMainOverlay(it is Resource.Empty)
            when (it) {
                is Resource.Success -> binding.lblTitle.text = it.data.getName()
                // Without the account there is nothing to verify: the screen closes after the
                // message.
                is Resource.HttpFailure -> showDialog(message = it.error, listener = { goBack(true) })
                is Resource.ClientError -> showDialog(message = it.error, listener = { goBack(true) })
                is Resource.ServerError -> showDialog(message = it.error, listener = { goBack(true) })
                else -> Unit
            }
        }.collectWhenResumed(viewLifecycleScope)

        viewModel.submittedCredentialsFlow.onEach { (_, result) ->
            toggleMainOverlay(result is Resource.Empty)
            val error = when (result) {
                is Resource.Success -> {
                    setResultAndFinish(Bundle(), true)
                    return@onEach
                }
                is Resource.HttpFailure -> result.error
                is Resource.ClientError -> result.error
                is Resource.ServerError -> result.error
                else -> return@onEach
            }
            // A wrong password may be tried again until the attempt limit is reached.
            showDialog(message = error, listener = if (viewModel.isAttemptLimitReached) ({ goBack(true) }) else null)
        }.collectWhenResumed(viewLifecycleScope)
    }
}
