package vng.com.sdk.internal

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

/**
 * The views of R.layout.sdk_fragment_main_login: a single LinearLayout that is both the root and
 * the container the login button rows are added to.
 */
class LoginMainBinding(
    private val rootView: LinearLayout,
    val container: LinearLayout,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
