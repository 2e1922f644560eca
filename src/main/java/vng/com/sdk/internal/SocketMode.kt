package vng.com.sdk.internal

/**
 * The analytics socket a tracker writes to. [path] is the socket's segment of the socket address.
 */
enum class SocketMode {
    DEFAULT,
    FIREBASE,
    FACEBOOK;

    val path: String get() = name.lowercase()
}
