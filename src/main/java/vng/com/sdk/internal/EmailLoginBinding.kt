/*
 * Inflates the email login layout and looks up its six named child views once, so the screen reads
 * fields instead of searching by id. Since the constructor is private, inflate is the only way to
 * build one.
 */
package vng.com.sdk.internal

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import vng.com.sdk.R
import vng.com.sdk.internal.core.ui.widgets.SDKEditText

/** The views of R.layout.sdk_fragment_email_login, the email login form. */
class EmailLoginBinding private constructor(
    private val rootView: LinearLayout,
    val btnBack: RelativeLayout,
    val btnForgot: TextView,
    val btnLogin: Button,
    val btnRegister: Button,
    val edtEmail: SDKEditText,
    val edtPassword: SDKEditText,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EmailLoginBinding {
            // No parent is given, so the root is not attached and its layout_ attributes are not
            // applied. The cast throws if the layout's root is not a LinearLayout.
            val root = inflater.inflate(R.layout.sdk_fragment_email_login, null, false) as LinearLayout
            // Each !! throws a NullPointerException when the layout lacks that id, so a built
            // binding never holds a null view.
            return EmailLoginBinding(
                root,
                ViewBindings.findChildViewById<RelativeLayout>(root, R.id.btnBack)!!,
                ViewBindings.findChildViewById<TextView>(root, R.id.btnForgot)!!,
                ViewBindings.findChildViewById<Button>(root, R.id.btnLogin)!!,
                ViewBindings.findChildViewById<Button>(root, R.id.btnRegister)!!,
                ViewBindings.findChildViewById<SDKEditText>(root, R.id.edtEmail)!!,
                ViewBindings.findChildViewById<SDKEditText>(root, R.id.edtPassword)!!,
            )
        }
    }
}
