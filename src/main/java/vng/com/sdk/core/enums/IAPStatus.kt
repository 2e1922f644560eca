package vng.com.sdk.core.enums

/** Outcome of an in-app purchase as reported to analytics; [value] is the name sent with the event. */
enum class IAPStatus {
    SUCCESS,
    FAILED,
    CANCELED;

    val value: String
        get() = name.lowercase()
}
