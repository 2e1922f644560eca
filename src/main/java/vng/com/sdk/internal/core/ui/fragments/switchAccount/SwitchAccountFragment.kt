/*
 * Shows a fixed-size dialog that asks the user to confirm switching accounts. Its layout depends
 * on the login type of the user info the view model emits. NEEDS_CONFIRM shows the confirm mode,
 * with a checkbox that gates the primary button. Any other non-null user shows the switch mode,
 * with the secondary button. Both buttons open LoginButtonListener for a switch-account quick
 * login. When user info is null, or the background listener's resumed callback fires, an empty
 * ApiResult is broadcast and the activity finishes.
 */
package vng.com.sdk.internal.core.ui.fragments.switchAccount

import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.guard.NativeCrypto
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.internal.ApiResult
import vng.com.sdk.internal.BaseViewListener
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.Dimens
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.QuickLoginType
import vng.com.sdk.internal.SwitchAccountBinding
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.onClick
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginButtonListener
import vng.com.sdk.internal.core.ui.views.SDKLayoutMode

class SwitchAccountFragment : BaseBindingFragment<SwitchAccountBinding, SwitchAccountViewModel>() {

    override val viewModelClass = SwitchAccountViewModel::class.java
    /**
     * Dimens.dp converts 343 by 320 dp to the dialog's custom size.
     */
    override val customHeight get() = Dimens.dp(320)
    override val customWidth get() = Dimens.dp(343)
    override fun shouldHandleBack() = false

    override fun inflateBinding(inflater: LayoutInflater) =
        SwitchAccountBinding.inflate(inflater, null, false)

    override fun onViewReady() {
        super.onViewReady()
        val switchBinding = binding
        // The checkbox alone sets whether the primary button is enabled: ticking it enables the
        // button and unticking disables it.
        switchBinding.rbUnderstand.setOnCheckedChangeListener { buttonView, isChecked ->
            updateButtonEnabled(switchBinding, buttonView, isChecked)
        }
        // onViewResumed broadcasts an empty ApiResult under the same key as the null user case,
        // then finishes; onViewPaused only pops the back stack.
        switchBinding.background.setOnClickListener(object : BaseViewListener() {
            override fun onViewResumed(view: View) {
                baseActivity?.let { activity ->
                    BroadcastReceiverRegistry.from(activity).dispatchData(ApiResult(null, null), NativeCrypto.htr(14136))
                    activity.finish()
                }
            }

            override fun onViewPaused(view: View) {
                baseActivity?.popBackStack(true)
            }
        })
        // Gives the background view the activity's navigator, which is null when there is no
        // activity.
        binding.background.setFragNavController(baseActivity?.navigator)
        // Both buttons open LoginButtonListener in QuickLogin SWITCH_ACCOUNT mode, under the key
        // BaseLoginViewModel reads the mode from.
        switchBinding.btnSwitchAccountPrimary.onClick { _ ->
            navigateTo(LoginButtonListener(), init = { bundle ->
                bundle.putParcelable(NativeCrypto.htr(7882), LoginMode.QuickLogin(QuickLoginType.SWITCH_ACCOUNT))
            })
        }
        switchBinding.btnSwitchAccountSecondary.onClick { _ ->
            navigateTo(LoginButtonListener(), init = { bundle ->
                bundle.putParcelable(NativeCrypto.htr(7882), LoginMode.QuickLogin(QuickLoginType.SWITCH_ACCOUNT))
            })
        }
    }


    override fun observeLoading() {
        super.observeLoading()
        viewModel.userInfoFlow.onEach { userInfo ->
            binding.background.isVisible =  userInfo != null
            val quickLoginType = userInfo?.loginType
            // In confirm mode the primary button and checkbox are shown, but the button's enabled
            // state comes only from the checkbox listener.
            if (quickLoginType == LoginType.NEEDS_CONFIRM) {
                val switchBinding = binding
                switchBinding.background.setMode(SDKLayoutMode.CONFIRM)
                switchBinding.btnSwitchAccountPrimary.isVisible = true
                switchBinding.rbUnderstand.isVisible = true
            }
            else if (userInfo != null){
                val switchBinding = binding
                switchBinding.background.setMode(SDKLayoutMode.SWITCH)
                switchBinding.rbUnderstand.isVisible = false
                switchBinding.btnSwitchAccountSecondary.isVisible = true
            }
            else {
                baseActivity?.let { activity ->
                    BroadcastReceiverRegistry.from(activity).dispatchData(ApiResult(null, null), NativeCrypto.htr(14136))
                    activity.finish()
                }
            }
            // At navigation level 1 the root-level view shows and the back view is hidden. At any
            // other level, including a missing activity, the opposite holds.
            binding.background.binding.rootLevelView.isInvisible =  baseActivity?.navigationLevel != 1
            binding.background.binding.backView.isInvisible =  baseActivity?.navigationLevel == 1
        }.collectWhenResumed(viewLifecycleScope)
    }

    override fun injectComponent(injectionComponent: MainSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun relayout() {
        super.relayout()
    }

    /**
     * Only isChecked is read. For example, unticking the box after ticking it disables the primary
     * button again.
     */
    private fun updateButtonEnabled(switchBinding: SwitchAccountBinding, button: CompoundButton, isChecked: Boolean){
        switchBinding.btnSwitchAccountPrimary.isEnabled = isChecked
    }

}
