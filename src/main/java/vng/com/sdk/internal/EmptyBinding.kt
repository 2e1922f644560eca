package vng.com.sdk.internal

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import vng.com.sdk.R

/** The root of R.layout.sdk_fragment_empty, an empty screen behind the ad requests. */
class EmptyBinding private constructor(
    private val rootView: FrameLayout,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EmptyBinding =
            EmptyBinding(inflater.inflate(R.layout.sdk_fragment_empty, null, false) as FrameLayout)
    }
}
