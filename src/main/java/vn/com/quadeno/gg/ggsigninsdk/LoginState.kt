package vn.com.quadeno.gg.ggsigninsdk

/**
 * Auth status derived from the stored tokens.
 */
enum class LoginState {
    UNINITIALIZED,
    AUTHENTICATED,
    TOKEN_EXPIRED,
    UNAUTHENTICATED
}
