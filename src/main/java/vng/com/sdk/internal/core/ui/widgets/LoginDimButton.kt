/*
 * Login button variant styled once, during construction, from loginType.dimConfig(). Its
 * setLoginButtonMode is empty, so its appearance never changes after construction.
 */
package vng.com.sdk.internal.core.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import vng.com.sdk.internal.LoginDimButtonBinding
import vng.com.sdk.internal.core.data.models.LoginButtonMode
import vng.com.sdk.internal.core.enums.LoginType

class LoginDimButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    loginType: LoginType
) : ILoginButton(context, attrs, defStyleAttr) {
    private var binding: LoginDimButtonBinding

    init {
        val lf = LayoutInflater.from(context)
        binding = LoginDimButtonBinding.inflate(lf, this)
        // A null dim config hides the icon and leaves the text colour and background from the
        // layout. The label still shows the type's text.
        val config = loginType.dimConfig()
        // icon
        if (config != null && config.iconRes() != -1) {
            binding.icon.setImageResource(config.iconRes())
        } else {
            binding.icon.visibility = GONE
        }
        // text
        if (loginType.textRes() != -1) {
            binding.label.setText(loginType.textRes())
        } else {
            binding.label.visibility = GONE
        }
        // text color
        if (config != null && config.textColorRes() != -1) {
            binding.label.setTextColor(ContextCompat.getColor(context, config.textColorRes()))
        }
        // background
        if (config != null && config.backgroundRes() != -1) {
            setBackgroundResource(config.backgroundRes())
        }
    }

    /**
     * This does nothing, so mode switches leave this button as it was built.
     */
    override fun setLoginButtonMode(mode: LoginButtonMode) {
    }

}
