/*
 * Runs an email and password login screen that sits inside a parent BaseBindingFragment. Edits to
 * either field turn the login button on or off. Submitting hides both the parent's content and
 * this view, then calls viewModel.signInWithEmail. Results arrive on viewModel.resultFlow, which
 * observeLoading turns into a loading overlay, error dialogs, or a broadcast of the signed-in
 * UserInfo through BroadcastReceiverRegistry. Back navigation dispatches an empty ApiResult, and a
 * user created on the register screen comes back through a ResultRequest callback and is broadcast
 * under the same action as a login.
 */
package vng.com.sdk.internal.core.ui.fragments.login.email

import android.content.Intent
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import kotlinx.coroutines.flow.onEach
import app.guard.NativeCrypto
import vng.com.sdk.R
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.ApiResult
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.DialogBuilder
import vng.com.sdk.internal.EmailLoginBinding
import vng.com.sdk.internal.FadeTransaction
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.ResultUnwrapper
import vng.com.sdk.internal.core.helper.extensions.getStringRes
import vng.com.sdk.internal.core.helper.extensions.isNotNullOrEmpty
import vng.com.sdk.internal.core.helper.extensions.onSafeClick
import vng.com.sdk.internal.core.helper.extensions.showDialog
import vng.com.sdk.internal.core.helper.nav.ResultRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.ui.ButtonDialogManager
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import vng.com.sdk.internal.core.ui.base.BaseDialog.DialogMessage
import vng.com.sdk.internal.core.ui.fragments.forgotPassword.emailForgotPassword.EmailForgotPasswordFragment
import vng.com.sdk.internal.core.ui.fragments.register.emailRegister.EmailRegisterFragment

/**
 * Login screen that needs a parent BaseBindingFragment for navigation and visibility; with any
 * other parent, those safe-cast calls do nothing.
 */
class EmailLoginFragment : BaseBindingFragment<EmailLoginBinding, EmailLoginViewModel>() {

    override val viewModelClass: Class<EmailLoginViewModel> = EmailLoginViewModel::class.java

    override val customWidth: Int? = -1

    /**
     * Bật/tắt nút đăng nhập theo email và mật khẩu
     */
    private fun updateLoginButton() {
        // Both fields must be non-empty; for example, email "a@b" with an empty password leaves
        // the button disabled. Nothing here runs this before the first edit, so the starting state
        // comes from the layout.
        binding.btnLogin.isEnabled =
            binding.edtEmail.text.isNotNullOrEmpty()
                    && binding.edtPassword.text.isNotNullOrEmpty()
    }

    /**
     * Ẩn nội dung fragment cha và gửi kết quả rỗng về activity
     */
    private fun navigateBack() {
        (parentFragment as? BaseBindingFragment<*, *>)?.setContentVisible(false)
        // With no attached activity nothing is dispatched; otherwise an empty ApiResult goes out,
        // unlike the Intent-carrying one sent on success.
        baseActivity?.let {
            BroadcastReceiverRegistry.getInstance(it)
                .dispatchData(ApiResult<Intent>(), NativeCrypto.htr(375))
        }
    }

    /**
     * Thực hiện đăng nhập
     */
    private fun submitLogin() {
        (parentFragment as? BaseBindingFragment<*, *>)?.setContentVisible(false)
        // Both the parent content and this root stay hidden until showErrorBanner runs, from the
        // error dialog listener or the Idle-state button.
        binding.root.visibility = View.GONE

        // Values are read when the button is clicked, not cached from the text watchers.
        val email = binding.edtEmail.text.toString()
        val password = binding.edtPassword.text.toString()
        viewModel.signInWithEmail(email, password)
    }

    /**
     * Hiển thị lại UI ban đầu
     */
    private fun showErrorBanner() {
        (parentFragment as? BaseBindingFragment<*, *>)?.setContentVisible(true)
        // Reverses both visibility changes made in submitLogin.
        binding.root.visibility = View.VISIBLE
    }

    /**
     * Hiển thị lỗi
     */
    private fun showErrorDialog(msg: String) {
        (baseActivity)?.showDialog(
            message = DialogMessage(msg),
            listener = { _, _ ->
                showErrorBanner()
            },
            buttons = arrayOf(
                DialogBuilder.button(
                    message = DialogMessage(getStringRes(R.string.ok))
                ).setBackgroundRes(R.drawable.sdk_diablog_button)
            )
        )
    }

    override fun inflateBinding(inflater: LayoutInflater) =
        EmailLoginBinding.inflate(layoutInflater)

    // region OVERRIDE

    /**
     * Gắn listener cho các ô nhập và các nút
     */
    override fun onViewReady() {
        // The base setup runs before the listeners are attached.
        super.onViewReady()

        with(binding) {
            // Only afterTextChanged does work, so the button state is computed from the text after
            // each edit is applied.
            edtEmail.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(s: Editable?) = updateLoginButton()
            })

            edtPassword.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(s: Editable?) = updateLoginButton()
            })

            // The same back path that goBack uses, but without calling the base goBack.
            btnBack.onSafeClick {
                navigateBack()
            }

            btnForgot.onSafeClick {
                (parentFragment as? BaseBindingFragment<*, *>)?.navigateTo(
                    EmailForgotPasswordFragment()
                )
            }

            btnLogin.onSafeClick {
                submitLogin()
            }

            btnRegister.onSafeClick {
                (parentFragment as? BaseBindingFragment<*, *>)?.let { fragment ->
                    fragment.navigateTo(
                        EmailRegisterFragment(),
                        navConfig = FadeTransaction(
                            oldResult = ResultRequest(
                                requestKey = NativeCrypto.htr(8484),
                                callback = { requestKey, bundle ->
                                    if (requestKey == NativeCrypto.htr(8484)) {
                                        // A null bundle or a missing entry makes userInfo null,
                                        // and then nothing is broadcast.
                                        val userInfo = bundle?.getParcelable<UserInfo>(NativeCrypto.htr(17054))
                                        if (userInfo != null) {
                                            // The receiver is named explicitly because this lambda
                                            // runs inside the ResultRequest and FadeTransaction
                                            // builders.
                                            this@EmailLoginFragment.baseActivity?.let { activity ->
                                                val action = NativeCrypto.htr(9907)
                                                val intent = Intent(action).apply {
                                                    putExtra(NativeCrypto.htr(9910), userInfo)
                                                    // Unlike the login success broadcast, it also
                                                    // carries a true flag alongside the user info.
                                                    putExtra(NativeCrypto.htr(9911), true)
                                                }
                                                BroadcastReceiverRegistry.getInstance(activity)
                                                    .dispatchData(
                                                        ApiResult(intent),
                                                        action
                                                    )
                                            }
                                        }
                                    }
                                }
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Điền sẵn email trước đó nếu có
     */
    override fun relayout() {
        super.relayout()

        // Only a non-empty email is filled in, so a null or empty config value does not clear what
        // the user already typed. Setting the text fires the email watcher, which updates the
        // login button.
        viewModel.fetchUserConfig { email ->
            if (email.isNotNullOrEmpty()) {
                binding.edtEmail.setText(email)
            }
        }

        // OR-ing the flag keeps the existing paint flags, and running relayout again leaves the
        // result the same.
        binding.btnForgot.paintFlags = binding.btnForgot.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     * Các case trạng thái đăng nhập qua email
     * - [Resource.Empty] = hiện lớp phủ loading
     * - [Resource.Idle] = hiện nút OK, bấm để hiển thị lại UI ban đầu
     * - [Resource.HttpFailure], [Resource.ClientError], [Resource.ServerError] = có lỗi xảy ra -> show lỗi
     * - [Resource.Success] = đã đăng nhập thành công -> gửi thông tin user về activity
     */
    override fun observeLoading() {
        super.observeLoading()

        viewModel.resultFlow
            .onEach { result ->
                toggleMainOverlay(result is Resource.Empty)

                // Built on every emission, but used only by the Idle branch below.
                val okButtons = arrayOf(
                    DialogBuilder.button(
                        message = DialogMessage(getStringRes(R.string.ok))
                    ).setBackgroundRes(R.drawable.sdk_diablog_button)
                )
                // Dismissing these buttons brings back the UI hidden by submitLogin.
                if (result is Resource.Idle) {
                    ButtonDialogManager.showButtons(okButtons) {
                        showErrorBanner()
                    }
                }

                // HttpFailure and ClientError both show the message and report it under the same
                // tracking key; ServerError further down only shows the dialog.
                if (result is Resource.HttpFailure) {
                    val message = result.error
                    showErrorDialog(message)
                    viewModel.trackError(NativeCrypto.htr(8496), message)
                }

                if (result is Resource.ClientError) {
                    val message = result.error
                    showErrorDialog(message)
                    viewModel.trackError(NativeCrypto.htr(8496), message)
                }

                if (result is Resource.ServerError) {
                    showErrorDialog(result.error)
                }

                if (result is Resource.Success<*>) {
                    // The success payload is cast to UserInfo directly after unwrapping.
                    val userInfo = ResultUnwrapper.unwrap(result) as UserInfo

                    // The field was hidden during sign-in, so this is the same email that was
                    // submitted.
                    viewModel.validateEmail(binding.edtEmail.text.toString())

                    this@EmailLoginFragment.baseActivity?.let { activity ->
                        val action = NativeCrypto.htr(9907)
                        val intent = Intent(action).apply {
                            putExtra(NativeCrypto.htr(9910), userInfo)
                        }
                        // The action string is both the Intent action and the dispatch key, so
                        // listeners for a login success also get the user sent back from the
                        // register flow above.
                        BroadcastReceiverRegistry.getInstance(activity).dispatchData(
                            ApiResult(intent),
                            action
                        )
                    }
                }
            }
            .launchWhenResumed(viewLifecycleScope)
    }

    override fun injectComponent(injectionComponent: MainSubcomponent) {
        // Injection goes through the component that the base class passes in.
        injectionComponent.inject(this)
    }

    override fun goBack(isForce: Boolean, isExecutePending: Boolean) {
        // The base back handling runs first, then the parent content is hidden and the empty
        // result is dispatched.
        super.goBack(isForce, isExecutePending)
        navigateBack()
    }

    override fun shouldHandleBack(): Boolean = true

    // endregion
}
