package vng.com.sdk.internal

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import vng.com.sdk.R

/**
 * The views of R.layout.sdk_fragment_login: the main login screen, the frame of its buttons and
 * the entry to its support screen.
 */
class LoginBinding private constructor(
    private val rootView: LinearLayout,
    val fltLoginButtons: FrameLayout,
    val btnSupport: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LoginBinding {
            val root = inflater.inflate(R.layout.sdk_fragment_login, null, false) as LinearLayout
            return LoginBinding(
                root,
                ViewBindings.findChildViewById(root, R.id.fltLoginButtons)!!,
                ViewBindings.findChildViewById(root, R.id.btnSupport)!!,
            )
        }
    }
}
