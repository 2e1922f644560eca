/*
 * Shared LinearLayout base for login buttons, letting callers switch any subtype's layout through
 * setLoginButtonMode.
 */
package vng.com.sdk.internal.core.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import vng.com.sdk.internal.core.data.models.LoginButtonMode

abstract class ILoginButton(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    abstract fun setLoginButtonMode(mode:LoginButtonMode)
}
