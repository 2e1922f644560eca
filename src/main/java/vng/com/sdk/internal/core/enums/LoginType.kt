package vng.com.sdk.internal.core.enums

import vng.com.sdk.R

/**
 * A login channel. [code] is the channel number games pass to directLogin and the SDK stores in
 * prefs; [value] (also [key]) names the channel in stored maps and requests.
 */
enum class LoginType(val code: Int) {
    UNKNOWN(0),
    LOCAL(-1),
    FACEBOOK(1),
    GOOGLE(3),
    ZING(4),
    GUEST(5),
    APPLE(7),
    EMAIL(8),
    GG(10),
    PHONE(11);

    val value: String
        get() = name

    /** Same string as [value]; the stored user maps are keyed by it. */
    val key: String
        get() = value

    /** Label of the channel's login button, or -1 when it has none. */
    fun textRes(): Int = when (this) {
        FACEBOOK -> R.string.login_type_facebook
        GOOGLE -> R.string.login_type_google
        ZING -> R.string.login_type_zing
        GUEST -> R.string.login_type_guest
        APPLE -> R.string.login_type_apple
        EMAIL -> R.string.login_type_email
        GG -> R.string.login_type_gg
        PHONE -> R.string.login_type_phone
        UNKNOWN, LOCAL -> -1
    }

    companion object {
        /** The channel with this [code], or null for a number that names none. */
        @JvmStatic
        fun fromValue(code: Int): LoginType? = values().firstOrNull { it.code == code }
    }
}
