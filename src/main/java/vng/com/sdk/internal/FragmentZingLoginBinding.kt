/*
 * Holds views of the Zing login layout that the caller has already found and passes in: the
 * account and password fields, the login button and the back control.
 */
package vng.com.sdk.internal

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import vng.com.sdk.internal.core.ui.widgets.SDKEditText

/** The views of R.layout.sdk_fragment_zing_login the screen keeps. */
class FragmentZingLoginBinding(
    private val rootView: LinearLayout,
    val btnBack: RelativeLayout,
    val btnLogin: Button,
    val txtAccount: SDKEditText,
    val txtPassword: SDKEditText,
) : ViewBinding {
    /**
     * The outermost view of the layout, which is the LinearLayout given as rootView.
     */
    override fun getRoot(): View = rootView
}
