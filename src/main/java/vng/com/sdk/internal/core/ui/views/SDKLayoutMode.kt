package vng.com.sdk.internal.core.ui.views

/**
 * How an [SDKLayoutBackground] sizes its content: as a dialog in either orientation, or as the
 * confirm and switch steps of the switch-account screen.
 */
enum class SDKLayoutMode {
    DIALOG_PORTRAIT,
    DIALOG_LANDSCAPE,
    CONFIRM,
    SWITCH,
}
