/*
 * Binds the switch-account screen: its two buttons and the understand radio button are found once
 * at inflation, and the root is also exposed as background.
 */
package vng.com.sdk.internal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import vng.com.sdk.R
import vng.com.sdk.internal.core.ui.views.SDKLayoutBackground

/** The views of R.layout.sdk_fragment_switch_account; the root is the layout background. */
class SwitchAccountBinding private constructor(
    private val rootView: SDKLayoutBackground,
    val background: SDKLayoutBackground,
    val btnSwitchAccountPrimary: Button,
    val btnSwitchAccountSecondary: Button,
    val rbUnderstand: RadioButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SwitchAccountBinding {
            // When attachToParent is true and a parent is given, inflate returns the parent rather
            // than the layout root, so the cast and lookups then run on the parent.
            val root = inflater.inflate(R.layout.sdk_fragment_switch_account, parent, attachToParent) as SDKLayoutBackground
            // The root fills both rootView and background, so getRoot and background are the same
            // view; any missing id makes its !! throw a NullPointerException.
            return SwitchAccountBinding(
                root,
                root,
                ViewBindings.findChildViewById<Button>(root, R.id.btnSwitchAccountPrimary)!!,
                ViewBindings.findChildViewById<Button>(root, R.id.btnSwitchAccountSecondary)!!,
                ViewBindings.findChildViewById<RadioButton>(root, R.id.rbUnderstand)!!,
            )
        }
    }
}
