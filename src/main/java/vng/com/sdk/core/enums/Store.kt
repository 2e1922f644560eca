package vng.com.sdk.core.enums

/** The store the user's session was made for. */
enum class Store {
    GOOGLE
}
