package vng.com.sdk.internal.core

import app.guard.NativeCrypto
import vng.com.sdk.internal.core.analytic.trackFlowStep
import vng.com.sdk.internal.core.helper.extensions.runWithStore

/**
 * Handler để xử lý token.
 * Implement Function1 (lambda) để có thể sử dụng như lambda function.
 */
class TokenUpdateHandler(
    private val sdkCore: SdkCore
) : (String) -> Unit {

    override fun invoke(token: String) {
        onTokenReceived(token)
    }

    /**
     * Xử lý token.
     * Cập nhật token vào store và track analytics.
     */
    fun onTokenReceived(token: String) {
        // The analytics event is tracked inside the store update. The copy with the new pushToken
        // is the block's result.
        sdkCore.infoRepository.runWithStore {
            val event = hashMapOf<String, Any?>(
                NativeCrypto.htr(4670) to token
            )
            // This is tracked on every call, even when the token equals the stored pushToken.
            sdkCore.analyticsManager.trackFlowStep(event)
            it.copy(deviceToken = token)
        }
    }
}
