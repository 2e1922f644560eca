/*
 * Holds views of the guest forgot-password layout that the caller has already found and passes in;
 * this class inflates nothing itself.
 */
package vng.com.sdk.internal

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import vng.com.sdk.internal.core.ui.widgets.SDKEditText

/** The views of R.layout.sdk_fragment_guest_forgot_password the screen keeps. */
class FragmentGuestForgotPasswordBinding(
    val btnAgree: Button,
    private val rootView: LinearLayout,
    val btnBack: RelativeLayout,
    val txtEmail: SDKEditText,
) : ViewBinding {
    /**
     * The outermost view of the layout, which is the LinearLayout given as rootView.
     */
    override fun getRoot(): View = rootView
}
