package vng.com.sdk.core.interfaces

/** Receives whether the quick "play as guest" button should be shown. */
interface CheckVisibilityQuickLoginAsGuestListener {
    fun onVisibility(isVisible: Boolean)
}
