package vng.com.sdk.core.interfaces

/** Receives the result of PASS.verifyReward: verified, failed for good, or failed but worth retrying. */
interface VerifyRewardListener {
    fun onFinishSuccess(message: String?)

    fun onFinishFailNonRetry(message: String?)

    fun onFinishFailToRetry(message: String?)
}
