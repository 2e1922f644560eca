package vng.com.sdk.core.interfaces

/** Receives the result of PASS.init: completion, or the code and message of a failed permission request. */
interface InitListener {
    fun onComplete()

    fun onFail(code: Int, message: String)
}
