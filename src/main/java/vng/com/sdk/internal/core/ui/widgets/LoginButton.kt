/*
 * Builds one login button for a LoginType and styles its icon, label, text colour and background
 * from a ButtonConfig. setLoginButtonMode first reapplies the type's default config. It then
 * rearranges the icon's layout params, the container's start margin, the label text and the
 * container's visibility for the chosen mode. HIGHLIGHT also lays its highlight config over the
 * default. Any mode value other than the four handled gets only the default config.
 */
package vng.com.sdk.internal.core.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import vng.com.sdk.internal.ButtonConfig
import vng.com.sdk.internal.Dimens
import vng.com.sdk.internal.LoginButtonBinding
import vng.com.sdk.internal.core.data.models.LoginButtonMode
import vng.com.sdk.internal.core.enums.LoginType

class LoginButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val loginType: LoginType
) : ILoginButton(context, attrs, defStyleAttr) {
    /**
     * Passing this as root attaches the inflated views directly inside this layout.
     */
    private var binding: LoginButtonBinding = LoginButtonBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The 24 dp icon size and 8 dp left margin are used only when the icon has no RelativeLayout
     * params yet.
     */
    private val fixedSizePx = Dimens.dp(24)
    private val leftMarginPx = Dimens.dp(8)

    /**
     * A value of -1 means the config has no resource for that slot. The label text always comes
     * from loginType, not from the config, so a highlight config can change the icon, colour and
     * background but not the text.
     */
    private fun applyConfig(binding: LoginButtonBinding, config: ButtonConfig) {
        // icon
        if (config.iconRes() != -1) {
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
        if (config.textColorRes() != -1) {
            binding.label.setTextColor(ContextCompat.getColor(context, config.textColorRes()))
        }
        // background
        if (config.backgroundRes() != -1) {
            setBackgroundResource(config.backgroundRes())
        }
    }

    override fun setLoginButtonMode(mode: LoginButtonMode) {
        // Reapplying the default config replaces only the values that config defines. A slot it
        // leaves at -1 keeps whatever an earlier mode set.
        applyConfig(binding, loginType.defaultConfig())
        if (mode == LoginButtonMode.LONG) {
            // icon
            val iconLP =
                (binding.icon.layoutParams as? RelativeLayout.LayoutParams)
                    ?: RelativeLayout.LayoutParams(fixedSizePx, fixedSizePx).apply { leftMargin = leftMarginPx }
            // Removing CENTER_IN_PARENT undoes the centring that SHORT_WITHOUT_TEXT adds.
            iconLP.removeRule(RelativeLayout.CENTER_IN_PARENT)
            binding.icon.layoutParams = iconLP
            // container
            val containerLP = (binding.container.layoutParams as? RelativeLayout.LayoutParams) ?: RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            // LONG puts the container flush with the start, with a 0 margin.
            containerLP.marginStart = Dimens.dp(0)
            // label
            if (loginType.textRes() != -1) binding.label.setText(loginType.textRes())
            // apply changes
            binding.container.layoutParams = containerLP
            // The container is shown again in case SHORT_WITHOUT_TEXT hid it earlier.
            binding.container.visibility = VISIBLE
        } else if (mode == LoginButtonMode.SHORT) {
            // icon
            val iconLP = (binding.icon.layoutParams as? RelativeLayout.LayoutParams) ?: RelativeLayout.LayoutParams(
                fixedSizePx,
                fixedSizePx
            ).apply { leftMargin = leftMarginPx }
            iconLP.removeRule(RelativeLayout.CENTER_IN_PARENT)
            binding.icon.layoutParams = iconLP
            // container
            val containerLP = (binding.container.layoutParams as? RelativeLayout.LayoutParams) ?: RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            // SHORT shifts the container 27 dp from the start and uses the short label text.
            containerLP.marginStart = Dimens.dp(27)
            // label
            if (loginType.shortTextRes() != -1) binding.label.setText(loginType.shortTextRes())
            // apply changes
            binding.container.layoutParams = containerLP
            binding.container.visibility = VISIBLE
        } else if (mode == LoginButtonMode.SHORT_WITHOUT_TEXT) {
            // icon
            val iconLP = (binding.icon.layoutParams as? RelativeLayout.LayoutParams) ?: RelativeLayout.LayoutParams(
                fixedSizePx,
                fixedSizePx
            ).apply { leftMargin = leftMarginPx }
            // The icon is centred and the container is hidden, so only the icon shows. The short
            // text is still set, ready for when a later mode shows the container.
            iconLP.addRule(RelativeLayout.CENTER_IN_PARENT)
            binding.icon.layoutParams = iconLP
            // label
            if (loginType.shortTextRes() != -1) binding.label.setText(loginType.shortTextRes())
            binding.container.visibility = GONE
        } else if (mode == LoginButtonMode.HIGHLIGHT) {
            // highlight config
            loginType.highlightConfig()?.let {
                // The highlight config is applied after the default, so each of its non -1 values
                // wins. A null highlight config leaves the default look.
                applyConfig(binding, it)
            }
            // icon
            val iconLP =
                (binding.icon.layoutParams as? RelativeLayout.LayoutParams)
                    ?: RelativeLayout.LayoutParams(fixedSizePx, fixedSizePx).apply { leftMargin = leftMarginPx }
            iconLP.removeRule(RelativeLayout.CENTER_IN_PARENT)
            binding.icon.layoutParams = iconLP
            // container
            val containerLP = (binding.container.layoutParams as? RelativeLayout.LayoutParams) ?: RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            // After the highlight styling, HIGHLIGHT lays out the icon, container and text the
            // same way as LONG.
            containerLP.marginStart = Dimens.dp(0)
            // label
            if (loginType.textRes() != -1) binding.label.setText(loginType.textRes())
            // apply changes
            binding.container.layoutParams = containerLP
            binding.container.visibility = VISIBLE
        }
    }

}
