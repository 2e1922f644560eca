/*
 * Holds the email linking form's views, which its caller builds because there is no inflate here:
 * the account, password and repeated-password fields, the title, and the cancel and continue
 * buttons.
 */
package vng.com.sdk.internal

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The views of R.layout.sdk_fragment_email_linking the screen keeps. */
class SdkFragmentEmailLinkingBinding(
    private val rootView: LinearLayout,
    val btnCancel: Button,
    val btnContinue: Button,
    val lblTitle: TextView,
    val txtAccount: EditText,
    val txtPassword: EditText,
    val txtRePassword: EditText,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
