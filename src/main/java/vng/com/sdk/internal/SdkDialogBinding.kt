package vng.com.sdk.internal

import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import vng.com.sdk.internal.core.ui.views.SDKLayoutBackground

/** The views of R.layout.sdk_dialog, bound by SdkDialogView; the root is also [add]. */
class SdkDialogBinding(
    private val rootView: SDKLayoutBackground,
    val contentView: TextView,
    val lltButtons: LinearLayout,
    val add: SDKLayoutBackground,
) : ViewBinding {
    override fun getRoot(): SDKLayoutBackground = rootView
}
