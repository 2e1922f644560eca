/*
 * Inflates the secure-account verify form and holds its views: the title, the password field, the
 * remember checkbox, and the cancel and continue buttons. inflate builds the tree without
 * attaching it, so the caller must add getRoot to a parent. Callers get the binding only through
 * inflate, because the constructor is private.
 */
package vng.com.sdk.internal

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import vng.com.sdk.R
import vng.com.sdk.internal.core.ui.widgets.SDKEditText

/** The views of R.layout.sdk_fragment_secure_verify: the account being verified, its password and the remember choice. */
class SecureAccountVerifyBinding private constructor(
    private val rootView: LinearLayout,
    val btnCancel: Button,
    val btnContinue: Button,
    val cbRemember: CheckBox,
    val lblTitle: TextView,
    val txtPassword: SDKEditText,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SecureAccountVerifyBinding {
            // A null parent means the root's layout_ attributes are not applied. The cast throws
            // ClassCastException if the layout's root is not a LinearLayout.
            val root = inflater.inflate(R.layout.sdk_fragment_secure_verify, null, false) as LinearLayout
            // A missing id gives null from the lookup, and the !! then throws
            // NullPointerException. Because of this, the layout must keep all five ids.
            return SecureAccountVerifyBinding(
                root,
                ViewBindings.findChildViewById<Button>(root, R.id.btnCancel)!!,
                ViewBindings.findChildViewById<Button>(root, R.id.btnContinue)!!,
                ViewBindings.findChildViewById<CheckBox>(root, R.id.cbRemember)!!,
                ViewBindings.findChildViewById<TextView>(root, R.id.lblTitle)!!,
                ViewBindings.findChildViewById<SDKEditText>(root, R.id.txtPassword)!!,
            )
        }
    }
}
