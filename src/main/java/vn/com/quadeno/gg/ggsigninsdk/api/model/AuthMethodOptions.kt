package vn.com.quadeno.gg.ggsigninsdk.api.model

/**
 * Bits of the allowed auth method flag sent with every login request.
 */
enum class AuthMethodOptions(val value: Int) {
    GOOGLE(1),
    ZING(1 shl 1),
    FACEBOOK(1 shl 2),
    APPLE(1 shl 3),
    DISABLE_EMAIL(1 shl 4),
    DISABLE_PHONE_NUMBER(1 shl 5)
}
