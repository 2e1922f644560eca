/*
 * Shows the account-management dialog: three buttons on a tappable background, with the view
 * binding built by hand. Bind opens the login screen with a bind-account quick-login mode, and
 * Switch opens the switch-account screen. Continue finishes the hosting activity. A background tap
 * also finishes the activity, but first dispatches an empty BroadcastResult through
 * BroadcastReceiverRegistry. The dialog has a fixed 343×320 dp size, and relayout re-renders the
 * switch-account label from an HTML string resource.
 */
package vng.com.sdk.internal.core.ui.fragments.manageAccount

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.viewbinding.ViewBindings
import app.guard.NativeCrypto
import vng.com.sdk.R
import vng.com.sdk.internal.BroadcastResult
import vng.com.sdk.internal.AccountManageBinding
import vng.com.sdk.internal.AccountManageViewModel
import vng.com.sdk.internal.Dimens
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.BaseViewListener
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.core.helper.extensions.StringExtensions
import vng.com.sdk.internal.core.helper.extensions.ViewExtensions
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginFragment
import vng.com.sdk.internal.core.ui.fragments.switchAccount.SwitchAccountFragment
import vng.com.sdk.internal.core.ui.views.SDKLayoutBackground

class AccountManageFragment : BaseBindingFragment<AccountManageBinding, AccountManageViewModel>() {
    override fun injectComponent(injectionComponent: MainSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun inflateBinding(inflater: LayoutInflater): AccountManageBinding {
        // The layout is inflated without a parent, so layout params declared on its root are not
        // applied; the fragment sets its size through customWidth and customHeight instead.
        val view = inflater.inflate(R.layout.sdk_fragment_manage_account, null, false)

        // i is reused for each lookup, so the exception reports the resource name of the first
        // button that is missing, after the NativeCrypto.htr(6391) prefix.
        var i = R.id.btnBindAccount
        val btnBindAccount = ViewBindings.findChildViewById<Button>(view, i)
        if (btnBindAccount == null) {
            throw NullPointerException(
                NativeCrypto.htr(6391).plus(view.getResources().getResourceName(i))
            )
        } else {
            i = R.id.btnContinuePlaying
            val btnContinuePlaying = ViewBindings.findChildViewById<Button>(view, i)
            if (btnContinuePlaying == null) {
                throw NullPointerException(
                    NativeCrypto.htr(6391).plus(view.getResources().getResourceName(i))
                )
            } else {
                i = R.id.btnSwitchAccount
                val btnSwitchAccount = ViewBindings.findChildViewById<Button>(view, i)
                if (btnSwitchAccount == null) {
                    throw NullPointerException(
                        NativeCrypto.htr(6391).plus(view.getResources().getResourceName(i))
                    )
                } else {
                    // The cast throws ClassCastException if the layout root is not an
                    // SDKLayoutBackground. The same root fills both the first and last constructor
                    // slots.
                    val parent = view as SDKLayoutBackground
                    return AccountManageBinding(parent, btnBindAccount, btnContinuePlaying, btnSwitchAccount, parent)
                }
            }
        }
    }

    /**
     * Converted from dp on every read, so the pixel size follows the current display density.
     */
    override val customWidth: Int? get() {
        return Dimens.dpToPx(343)
    }

    override val customHeight: Int? get() {
        return Dimens.dpToPx(320)
    }

    override fun shouldHandleBack(): Boolean {
        return false
    }

    override val viewModelClass: Class<AccountManageViewModel> get() {
        return AccountManageViewModel::class.java
    }

    override fun onViewReady() {
        super.onViewReady()
        val binding = getBinding()
        // QuickLoginBundleInitializer is passed as init; it writes a BIND_ACCOUNT QuickLogin into
        // a Bundle under the key the login view model reads.
        ViewExtensions.setOnClick(binding.btnBindAccount) {
            navigateTo(LoginFragment(), init = QuickLoginBundleInitializer)
        }
        ViewExtensions.setOnClick(binding.btnContinuePlaying) {
            // The safe call makes the tap do nothing when no base activity is attached.
            getBaseActivity()?.finish()
        }
        ViewExtensions.setOnClick(binding.btnSwitchAccount) {
            navigateTo(SwitchAccountFragment())
        }
        binding.layoutBackground
            .setOnClickListener(object : BaseViewListener() {
                // The background reacts through BaseViewListener's onViewResumed callback instead
                // of a plain onClick.
                override fun onViewResumed(view: View) {
                    val activity = getBaseActivity()
                    if (activity != null) {
                        // Listeners receive a BroadcastResult with both fields null under
                        // NativeCrypto.htr(14136) before the activity finishes. Nothing is sent
                        // without an activity.
                        BroadcastReceiverRegistry.getInstance(activity).dispatchData(
                            BroadcastResult(null, null),
                            NativeCrypto.htr(14136)
                        )
                        activity.finish()
                    }
                }
            })
        val button = binding.layoutBackground
        val activity = getBaseActivity()
        // The background gets the activity's navigator, or null when no base activity is attached.
        button.setFragNavController(activity?.getNavigator())
    }

    override fun relayout() {
        super.relayout()
        // This runs again on every relayout so the markup in the string resource is shown as
        // styled text, not raw tags.
        getBinding().btnSwitchAccount.setText(
            Html.fromHtml(StringExtensions.getString(R.string.u_switch_account_u))
        )
    }
}
