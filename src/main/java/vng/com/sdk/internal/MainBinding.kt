/*
 * Holds the main activity's views as fields, with the loading overlay as its own nested binding,
 * and returns the given root.
 */
package vng.com.sdk.internal

import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding

/** The views of R.layout.sdk_activity_main, bound by MainActivity. */
class MainBinding(
    private val rootView: RelativeLayout,
    val fltContent: FrameLayout,
    val loading: LoadingBinding,
) : ViewBinding {
    /**
     * The typed RelativeLayout return narrows ViewBinding's View.
     */
    override fun getRoot(): RelativeLayout = rootView
}
