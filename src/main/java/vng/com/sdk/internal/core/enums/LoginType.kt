package vng.com.sdk.internal.core.enums

import vn.com.quadeno.gg.ggsigninsdk.AuthMethod
import vng.com.sdk.R
import vng.com.sdk.internal.ButtonConfig

/**
 * A login channel. [code] is the channel number games pass to directLogin and the SDK stores in
 * prefs; [value] (also [key]) names the channel in stored maps and requests.
 */
enum class LoginType(val code: Int) {
    UNKNOWN(0),
    LOCAL(-1),
    FACEBOOK(1),
    TWITTER(2),
    GOOGLE(3),
    ZING(4),
    GUEST(5),
    APPLE(7),
    EMAIL(8),
    GG(10),
    PHONE(11),

    /** A quick login through a social provider of the GG sign-in SDK. */
    SOCIAL(12),

    /** A GG account signed in with a social provider's account. */
    SOCIAL_ACCOUNT(13),

    /** Support items of the guest support screen (a support list names them), not login channels. */
    PROTECT_GUEST(-2),
    RECOVERY_GUEST(-3),

    /** The result code a secure-account reply defaults to (the forgot-password flow), not a login channel. */
    FORGOT_PASSWORD(-4);

    val value: String
        get() = name

    /** Same string as [value]; the stored user maps are keyed by it. */
    val key: String
        get() = value

    /** The name of the channel that error messages about it carry (e.g. which login was cancelled). */
    fun getErrorResourceMode(): String = value

    /** The same name as [getErrorResourceMode], as the GG sign-in errors show it. */
    val displayName: String
        get() = getErrorResourceMode()

    /**
     * The code of the error reported when a login through this channel ends without a user: the
     * cancellation, as the other channels report it.
     */
    val errorCode: Int
        get() = vng.com.sdk.internal.ErrorCode.CANCELLED.code

    /** Label of the channel's login button (or of the support screen's item), or -1 when it has none. */
    fun textRes(): Int = when (this) {
        FACEBOOK -> R.string.login_type_facebook
        GOOGLE -> R.string.login_type_google
        ZING -> R.string.login_type_zing
        GUEST -> R.string.login_type_guest
        APPLE -> R.string.login_type_apple
        EMAIL -> R.string.login_type_email
        GG -> R.string.login_type_gg
        PHONE -> R.string.login_type_phone
        PROTECT_GUEST -> R.string.login_type_protect_guest
        RECOVERY_GUEST -> R.string.login_type_recovery_guest
        else -> -1
    }

    /** The label of the button's short form (two buttons a line). */
    fun shortTextRes(): Int = textRes()

    /** The channel's icon, or -1 when it has none. */
    private fun iconRes(): Int = when (this) {
        FACEBOOK -> R.drawable.sdk_ic_login_facebook
        GOOGLE -> R.drawable.sdk_ic_login_google
        ZING -> R.drawable.sdk_ic_login_zing
        GUEST -> R.drawable.sdk_ic_login_guest
        APPLE -> R.drawable.sdk_ic_login_apple
        EMAIL -> R.drawable.sdk_ic_login_email
        GG -> R.drawable.sdk_ic_login_gg
        PHONE -> R.drawable.sdk_ic_login_phone
        else -> -1
    }

    /** The look of the channel's button, as the profile row shows the channel. */
    val channel: ButtonConfig
        get() = defaultConfig()

    /** The look of the channel's login button. */
    fun defaultConfig(): ButtonConfig =
        ButtonConfig(iconRes(), R.color.sdk_login_text, R.drawable.sdk_bg_login_button)

    /** The look of the highlighted button, or null for a channel with no button. */
    fun highlightConfig(): ButtonConfig? = iconRes().takeIf { it != -1 }?.let {
        ButtonConfig(it, R.color.sdk_login_text_highlight, R.drawable.sdk_bg_login_button_highlight)
    }

    /** The look of the dimmed button, or null for a channel with no button. */
    fun dimConfig(): ButtonConfig? = iconRes().takeIf { it != -1 }?.let {
        ButtonConfig(it, R.color.sdk_login_text_dim, R.drawable.sdk_bg_login_button_dim)
    }

    companion object {
        /** The channel with this [code], or null for a number that names none. */
        @JvmStatic
        fun fromValue(code: Int): LoginType? = values().firstOrNull { it.code == code }

        /** This companion, for callers that map codes through LoginType.mapper. */
        val mapper get() = this

        /** The channel with this [code]; UNKNOWN for null or a number that names none. */
        fun fromCode(code: Int?): LoginType = code?.let { fromValue(it) } ?: UNKNOWN

        /** The channel whose user carries a token for business (Facebook's cross-app user id). */
        val BUSINESS_CODE: LoginType get() = FACEBOOK

        /** The phone channel under the GG sign-in SDK's name of it. */
        val PHONE_NUMBER: LoginType get() = PHONE

        /** The channel whose account must be confirmed before switching away: a guest is lost once left. */
        val NEEDS_CONFIRM: LoginType get() = GUEST

        /** The Zing channel, under the name LoginUseCase picks its request (ZingAuthRequest) by. */
        val VARIANT_A: LoginType get() = ZING

        /** The guest channel, under the name LoginUseCase picks its request (GuestAuthHandler) by. */
        val VARIANT_B: LoginType get() = GUEST

        /** The channel of a GG sign-in method name (AuthMethod.methodName), or null for none. */
        fun fromSignInMethod(method: String?): LoginType? =
            AuthMethod.values().firstOrNull { it.methodName.equals(method, ignoreCase = true) }
                ?.let { if (it == AuthMethod.PHONE_NUMBER) PHONE else valueOf(it.name) }
    }
}
