/*
 * Inflates the policy dialog and binds its checkbox, link text and OK button. The private
 * constructor leaves inflate as the only way to get an instance.
 */
package vng.com.sdk.internal

import android.view.LayoutInflater
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import vng.com.sdk.R
import vng.com.sdk.internal.core.ui.views.SDKLayoutBackground

/** The views of R.layout.sdk_dialog_policy13; the root is [layoutBackground]. */
class Policy13Binding private constructor(
    val layoutBackground: SDKLayoutBackground,
    val checkbox: CheckBox,
    val linkContent: TextView,
    val btnOK: Button,
) : ViewBinding {
    /**
     * The layout background is itself the root, so no separate root field is kept.
     */
    override fun getRoot(): SDKLayoutBackground = layoutBackground

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): Policy13Binding {
            // There is no parent and no attach, so the root is inflated on its own, and the cast
            // throws ClassCastException if the layout's root is of another type.
            val root = inflater.inflate(R.layout.sdk_dialog_policy13, null, false) as SDKLayoutBackground
            // View.requireViewById throws IllegalArgumentException for a missing id, so a layout
            // lacking a view fails here rather than later.
            return Policy13Binding(
                root,
                root.requireViewById(R.id.checkbox),
                root.requireViewById(R.id.linkContent),
                root.requireViewById(R.id.btnOK),
            )
        }
    }
}
