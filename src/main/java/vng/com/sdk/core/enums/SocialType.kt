package vng.com.sdk.core.enums

import vng.com.sdk.internal.core.enums.LoginType

/**
 * A social network the SDK talks to, with the login channel it signs in through. Zalo and
 * Instagram are used for profile and sharing only and map to [LoginType.UNKNOWN].
 */
enum class SocialType(val loginType: LoginType) {
    FACEBOOK(LoginType.FACEBOOK),
    GOOGLE(LoginType.GOOGLE),
    ZINGID(LoginType.ZING),
    GUEST(LoginType.GUEST),
    APPLE(LoginType.APPLE),
    EMAIL(LoginType.EMAIL),
    GGID(LoginType.GG),
    PHONE(LoginType.PHONE),
    ZALO(LoginType.UNKNOWN),
    INSTAGRAM(LoginType.UNKNOWN),
    UNKNOWN(LoginType.UNKNOWN);

    companion object {
        /** The network that signs in through [loginType]; UNKNOWN for null or a channel no network has. */
        @JvmStatic
        fun createFromLoginType(loginType: LoginType?): SocialType =
            values().firstOrNull { loginType != LoginType.UNKNOWN && it.loginType == loginType } ?: UNKNOWN
    }
}
