/*
 * Inflates the guest recovery form and holds its views: the email and password fields, the agree
 * button, the back control and the forgot label. inflate builds the tree without attaching it, so
 * the caller must add getRoot to a parent.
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

/** The views of R.layout.sdk_fragment_recovery_guest, the guest recovery form. */
class RecoveryGuestBinding private constructor(
    private val rootView: LinearLayout,
    val btnAgree: Button,
    val btnBack: RelativeLayout,
    val lblForgot: TextView,
    val txtEmail: SDKEditText,
    val txtPassword: SDKEditText,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RecoveryGuestBinding {
            // With a null parent, the root's own layout_ attributes are not applied. The cast
            // throws ClassCastException if the layout's root is not a LinearLayout.
            val root = inflater.inflate(R.layout.sdk_fragment_recovery_guest, null, false) as LinearLayout
            // Each lookup searches below the root by id. A missing id gives null and the !! throws
            // NullPointerException, so the layout must keep all five ids.
            return RecoveryGuestBinding(
                root,
                ViewBindings.findChildViewById<Button>(root, R.id.btnAgree)!!,
                ViewBindings.findChildViewById<RelativeLayout>(root, R.id.btnBack)!!,
                ViewBindings.findChildViewById<TextView>(root, R.id.lblForgot)!!,
                ViewBindings.findChildViewById<SDKEditText>(root, R.id.txtEmail)!!,
                ViewBindings.findChildViewById<SDKEditText>(root, R.id.txtPassword)!!,
            )
        }
    }
}
