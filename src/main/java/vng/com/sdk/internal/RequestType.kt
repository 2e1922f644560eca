package vng.com.sdk.internal

/**
 * How a request is sent and how its failures are read: [PLAIN] passes the server's code and text
 * through, the others resolve them through [ErrorCode]; [AUTH] failures come from the sign-in SDK.
 */
enum class RequestType {
    PLAIN,
    POST,
    AUTH,
    AUTHORIZED,
    FORGOT_PASSWORD
}
