package vng.com.sdk.internal

import android.view.View
import android.widget.Button
import androidx.viewbinding.ViewBinding
import vng.com.sdk.internal.core.ui.views.SDKLayoutBackground

/** The views of R.layout.sdk_fragment_manage_account; the root is also the layout background. */
class AccountManageBinding(
    private val rootView: SDKLayoutBackground,
    val btnBindAccount: Button,
    val btnContinuePlaying: Button,
    val btnSwitchAccount: Button,
    val layoutBackground: SDKLayoutBackground,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
