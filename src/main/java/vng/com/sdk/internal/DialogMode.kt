package vng.com.sdk.internal

/** The orientation a dialog lays itself out for. */
enum class DialogMode {
    DEFAULT,
    PORTRAIT,
    LANDSCAPE
}
