package vng.com.sdk.internal

/** Whether a cached flow is loading. */
enum class LoadState {
    IDLE,
    LOADING
}
