package vn.com.quadeno.gg.ggsigninsdk

/**
 * A way of signing in. methodName is the value sent to the identity service as the auth method.
 */
enum class AuthMethod {
    GG,
    GOOGLE,
    ZING,
    FACEBOOK,
    APPLE,
    EMAIL,
    PHONE_NUMBER;

    val methodName: String
        get() = name.lowercase()
}
