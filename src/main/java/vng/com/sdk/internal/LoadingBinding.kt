package vng.com.sdk.internal

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The loading overlay inside R.layout.sdk_activity_main (R.id.loading); [vLoading] is its root. */
class LoadingBinding(
    private val rootView: RelativeLayout,
    val vLoading: RelativeLayout,
    val tvMessage: TextView,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
