package vng.com.sdk.core.interfaces

/**
 * Receives the result of PASS.manageAccount, where the user may bind or switch an account; both
 * share the single onClose.
 */
interface ManageAccountListener : BindAccountListener, SwitchAccountListener
