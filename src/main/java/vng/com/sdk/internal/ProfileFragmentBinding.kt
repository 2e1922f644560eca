/*
 * Holds the profile screen's views as fields, with the login channel row as its own nested
 * ProfileItemBinding so its icon and text are reached through it.
 */
package vng.com.sdk.internal

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import vng.com.sdk.internal.core.ui.views.SDKLayoutBackground

/** The views of R.layout.sdk_fragment_profile; the root is also the layout background. */
class ProfileFragmentBinding(
    private val rootView: SDKLayoutBackground,
    val btnSwitchAccount: Button,
    val imgUser: ImageView,
    val itemProfile: ProfileItemBinding,
    val layoutBackground: SDKLayoutBackground,
    val tvUserID: TextView,
    val tvUserName: TextView,
) : ViewBinding {
    /**
     * Typed only as View, so a caller needing SDKLayoutBackground uses layoutBackground.
     */
    override fun getRoot(): View = rootView
}
