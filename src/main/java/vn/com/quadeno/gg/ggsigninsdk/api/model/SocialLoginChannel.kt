package vn.com.quadeno.gg.ggsigninsdk.api.model

/**
 * Social channels of the deprecated channel flag; each carries the same bit as its auth method
 * option, so both flags read alike.
 */
enum class SocialLoginChannel(val value: Int) {
    GOOGLE(AuthMethodOptions.GOOGLE.value),
    FACEBOOK(AuthMethodOptions.FACEBOOK.value),
    ZING(AuthMethodOptions.ZING.value),
    APPLE(AuthMethodOptions.APPLE.value)
}
