package vng.com.sdk.internal

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import vng.com.sdk.R

/** The view of R.layout.sdk_fragment_apple_login: the Apple login screen has no views of its own. */
class AppleLoginBinding private constructor(
    private val rootView: FrameLayout,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AppleLoginBinding {
            val root = inflater.inflate(R.layout.sdk_fragment_apple_login, null, false) as FrameLayout
            return AppleLoginBinding(
                root,
            )
        }
    }
}
