package vng.com.sdk.internal

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/** The root of R.layout.sdk_fragment_permission, an empty screen behind the permission request. */
class PermissionFragmentBinding(
    private val rootView: FrameLayout,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
