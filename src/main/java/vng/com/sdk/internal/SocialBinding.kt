/*
 * Inflate is the only way to build one, and the root comes back through ViewBinding.
 */
package vng.com.sdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import vng.com.sdk.R

/** The root of R.layout.sdk_fragment_social, an empty screen behind the social requests. */
class SocialBinding private constructor(
    private val rootView: FrameLayout,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SocialBinding {
            // Inflating unattached returns the layout's own root for the FrameLayout cast; it is
            // then added to parent only when asked, and a null parent leaves it detached.
            val view = inflater.inflate(R.layout.sdk_fragment_social, parent, false)
            if (attachToParent) parent?.addView(view)
            return SocialBinding(view as FrameLayout)
        }
    }
}
