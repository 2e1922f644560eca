package vng.com.sdk.core.interfaces

/** Receives the result of PASS.linkingAccount: linked, or cancelled. */
interface SecureAccountListener {
    fun onSuccess()

    fun onCancel()
}
