/*
 * Inflates the guest login layout, whose FrameLayout root is the only view the binding keeps.
 */
package vng.com.sdk.internal

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import vng.com.sdk.R

/** The view of R.layout.sdk_fragment_guest_login: the guest login screen shows only the loading overlay. */
class GuestLoginBinding private constructor(
    private val rootView: FrameLayout,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GuestLoginBinding {
            // Inflated without a parent, so nothing is attached; the cast throws a
            // ClassCastException if the layout's root is not a FrameLayout.
            val root = inflater.inflate(R.layout.sdk_fragment_guest_login, null, false) as FrameLayout
            return GuestLoginBinding(
                root,
            )
        }
    }
}
