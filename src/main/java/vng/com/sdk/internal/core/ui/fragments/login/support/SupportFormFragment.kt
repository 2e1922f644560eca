/*
 * Shows a support screen that lists guest-account actions as buttons and sends a result bundle
 * back when it closes. Each time relayout runs, addModeButtons picks the allowed login types from
 * the current user info, builds a button for each matching support item from the view model, and
 * adds it to the content layout. Tapping a button asks the parent fragment to add a protect or
 * recovery screen on top. It passes a ResultRequest whose callback forwards that screen's result
 * bundle through setResultAndFinish. Both the back button and goBack finish with an empty bundle
 * and a true flag.
 */
package vng.com.sdk.internal.core.ui.fragments.login.support

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import app.guard.NativeCrypto
import vng.com.sdk.internal.NavConfig
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.SupportFormBinding
import vng.com.sdk.internal.SupportItemsViewModel
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.LoginButtonMode
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.setOnClick
import vng.com.sdk.internal.core.helper.nav.ResultRequest
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import vng.com.sdk.internal.core.ui.fragments.protectGuest.ProtectGuestFormFragment
import vng.com.sdk.internal.core.ui.fragments.recoveryGuest.RecoveryGuestFragment

class SupportFormFragment :
    BaseBindingFragment<SupportFormBinding, SupportItemsViewModel>() {
    override val viewModelClass: Class<SupportItemsViewModel>
        get() = SupportItemsViewModel::class.java

    override val customWidth: Int?
        get() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun inflateBinding(inflater: LayoutInflater): SupportFormBinding =
        SupportFormBinding.inflate(inflater)

    override fun injectComponent(injectionComponent: MainSubcomponent) {
        injectionComponent.inject(this)
    }

    /**
     * Set by addModeButtons before its loop reads it, so it holds nothing until the first
     * relayout.
     */
    private lateinit var modes: Array<LoginType>

    override fun onViewReady() {
        super.onViewReady()
        // Finishes with an empty bundle and true, the same result that goBack sends.
        binding.btnBack.setOnClick {
            val bundle = bundleOf()
            setResultAndFinish(bundle, true)
        }
    }

    private fun addModeButtons() {
        val loginType = SdkCore.instance.userInfo
        modes =
            when {
                // Both actions appear only when user info exists, its map flag is false and its
                // login type is GUEST. A null user info, a true map flag or any other login type
                // falls to the recovery-only branch.
                loginType?.map == false && loginType.loginType == LoginType.GUEST -> {
                    arrayOf(LoginType.PROTECT_GUEST, LoginType.RECOVERY_GUEST)
                }
                else -> {
                    arrayOf(LoginType.RECOVERY_GUEST)
                }
            }

        // Sizes are in dp scaled to pixels, and toInt truncates them. At density 1.5 the margin is
        // 7 px (from 7.5) and the height is 60 px. At density 2.0 they are 10 px and 80 px.
        val mScale = resources.displayMetrics.density
        val margin = (5 * mScale).toInt()
        val content = binding.content
        val data = viewModel.getSupportItems()
        val layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (40 * mScale).toInt(),
                1.0f,
            ).apply {
                setMargins(0, margin, 0, margin)
            }

        // Buttons follow the view model's item order. A null list, an item whose login type is not
        // in modes, or a null baseActivity adds no button.
        data?.forEach { itemData ->
            modes.find { itemData.loginType == it }?.let { item ->
                baseActivity?.let { host ->
                    val button =
                        itemData.mode.createLoginButton(
                            host,
                            null,
                            0,
                            itemData.loginType,
                        ).apply {
                            setLoginButtonMode(
                                itemData.mode,
                            )
                        }

                    button.setOnClick {
                        // item is the entry of modes that equals itemData.loginType, so this
                        // branches on the tapped item's own login type. Any other value does
                        // nothing.
                        when (item.value) {
                            LoginType.PROTECT_GUEST.value -> {
                                (parentFragment as? BaseBindingFragment<*, *>)?.let {
                                    // The callback acts only when the returned key equals the
                                    // request key and args is not null. The flag it passes on is
                                    // whether args holds a Parcelable under a second key. The
                                    // child's bundle is then forwarded as this fragment's result.
                                    val resultRequest =
                                        app.guard.NativeCrypto.htr(13931).let { requestKey ->
                                            ResultRequest(requestKey) { key, args ->
                                                key.takeIf { it == app.guard.NativeCrypto.htr(13931) }
                                                    ?.let {
                                                        args
                                                            ?.let {
                                                                setResultAndFinish(
                                                                    args,
                                                                    args.getParcelable<Parcelable>(app.guard.NativeCrypto.htr(13932)) != null,
                                                                )
                                                            }
                                                    }
                                            }
                                        }
                                    // Navigation goes through the parent fragment with
                                    // isAddFragment set, so the child is added rather than
                                    // replacing. The last lambda sets one boolean argument to true
                                    // on the child's bundle.
                                    it.navigateTo(
                                        ProtectGuestFormFragment(),
                                        NavConfig(
                                            resultRequest = resultRequest,
                                            isAddFragment = true,
                                        ),
                                        {
                                            it.putBoolean(
                                                app.guard.NativeCrypto.htr(13942),
                                                true,
                                            )
                                        },
                                    )
                                }
                            }

                            LoginType.RECOVERY_GUEST.value -> {
                                (parentFragment as? BaseBindingFragment<*, *>)?.let {
                                    // Handles the result like the protect branch, with its own
                                    // request key and Parcelable key.
                                    val resultRequest =
                                        app.guard.NativeCrypto.htr(13952).let { requestKey ->
                                            ResultRequest(requestKey) { key, args ->
                                                key.takeIf { it == app.guard.NativeCrypto.htr(13952) }
                                                    ?.let {
                                                        args
                                                            ?.let {
                                                                setResultAndFinish(
                                                                    args,
                                                                    args.getParcelable<Parcelable>(app.guard.NativeCrypto.htr(13953)) != null,
                                                                )
                                                            }
                                                    }
                                            }
                                        }
                                    // Unlike the protect branch, no extra arguments are put on the
                                    // child's bundle.
                                    it.navigateTo(
                                        RecoveryGuestFragment(),
                                        NavConfig(
                                            resultRequest = resultRequest,
                                            isAddFragment = true,
                                        ),
                                    )
                                }
                            }
                        }
                    }

                    // Thêm nút vào container
                    content.addView(button, layoutParams)
                }
            }
        }
    }

    /**
     * Buttons are built only after the base relayout has run, and again on every later call.
     */
    override fun relayout() {
        super.relayout()
        addModeButtons()
    }

    override fun goBack(
        isForce: Boolean,
        isExecutePending: Boolean,
    ) {
        // The base back handling runs first. An empty result with a true flag is sent afterwards.
        super.goBack(isForce, isExecutePending)
        val bundle = bundleOf()
        setResultAndFinish(bundle, true)
    }

    /**
     * Always returns false for the base class's back-handling check.
     */
    override fun shouldHandleBack(): Boolean = false
}
