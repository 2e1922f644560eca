package vng.com.sdk.core.interfaces

/** Receives the result of PASS.requestPermission. */
interface RequestPermissionListener {
    fun onSuccess()

    fun onFailed(code: Int, message: String?)
}
