package vng.com.sdk.internal

/**
 * What a quick login screen opens for: the last account, a guest, one channel, or switching or
 * binding an account. The login screen picks its buttons from it.
 */
enum class QuickLoginType {
    DEFAULT,
    AUTO,
    ALT,
    LAST_ACCOUNT,
    ACCOUNT,
    GUEST,
    SOCIAL,
    GOOGLE,
    PHONE,
    FACEBOOK,
    APPLE,
    SWITCH_ACCOUNT,
    BIND_ACCOUNT
}
