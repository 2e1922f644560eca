package vng.com.sdk.core.interfaces

/**
 * Listener handed to PASS.checkUserBindingAccount. No first-commit file calls or overrides a
 * member yet; the callback belongs to SdkCore.checkUserBinding.
 */
interface CheckUserBindingAccountListener
