package vng.com.sdk.core.interfaces

/** Receives the result of PASS.pay. A failure carries the SDK's message, which may be null. */
interface PaymentListener {
    fun onSuccess()

    fun onCancel()

    fun onFail(info: String?)

    fun onProcessing()
}
