/*
 * Inflates the account linking form with no parent and looks up its two buttons, its title and its
 * two SDKEditText fields once, exposing them as properties. The constructor is private, so inflate
 * is the only way to build one.
 */
package vng.com.sdk.internal

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import vng.com.sdk.R
import vng.com.sdk.internal.core.ui.widgets.SDKEditText

/** The views of R.layout.sdk_fragment_zing_linking, the Zing account linking form. */
class ZingLinkingBinding private constructor(
    private val rootView: LinearLayout,
    val btnCancel: Button,
    val btnContinue: Button,
    val lblTitle: TextView,
    val txtAccount: SDKEditText,
    val txtPassword: SDKEditText,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ZingLinkingBinding {
            // The cast requires the layout's root to be a LinearLayout. A missing child id makes
            // the matching !! below throw NullPointerException, so every property is non-null once
            // inflate returns.
            val root = inflater.inflate(R.layout.sdk_fragment_zing_linking, null, false) as LinearLayout
            return ZingLinkingBinding(
                root,
                ViewBindings.findChildViewById<Button>(root, R.id.btnCancel)!!,
                ViewBindings.findChildViewById<Button>(root, R.id.btnContinue)!!,
                ViewBindings.findChildViewById<TextView>(root, R.id.lblTitle)!!,
                ViewBindings.findChildViewById<SDKEditText>(root, R.id.txtAccount)!!,
                ViewBindings.findChildViewById<SDKEditText>(root, R.id.txtPassword)!!,
            )
        }
    }
}
