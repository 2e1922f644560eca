/*
 * Holds the guest protection form's views, already found and passed in. These are the email,
 * password and repeated-password fields, the agree button, and the back control with its image and
 * label.
 */
package vng.com.sdk.internal

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import vng.com.sdk.internal.core.ui.widgets.SDKEditText

/** The views of R.layout.sdk_protect_guest_form, the guest protection form. */
class FormBinding(
    private val rootView: LinearLayout,
    val btnAgree: Button,
    val btnBack: RelativeLayout,
    val imgBack: ImageView,
    val tvBack: TextView,
    val txtEmail: SDKEditText,
    val txtPassword: SDKEditText,
    val txtRePassword: SDKEditText,
) : ViewBinding {
    /**
     * The outermost view of the form, which is the LinearLayout given as rootView.
     */
    override fun getRoot(): View = rootView
}
