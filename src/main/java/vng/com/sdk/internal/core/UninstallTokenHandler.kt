package vng.com.sdk.internal.core

import app.guard.NativeCrypto
import com.appsflyer.AppsFlyerLib
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.core.helper.extensions.runWithStore

/**
 * Handler để xử lý uninstall token.
 * Implement Function1 (lambda) để có thể sử dụng như lambda function.
 */
class UninstallTokenHandler(
    private val sdkCore: SdkCore
) : (String) -> Unit {

    override fun invoke(token: String) {
        onUninstallTokenReceived(token)
    }

    /**
     * Xử lý uninstall token.
     * Cập nhật token vào store, analytics và AppsFlyer.
     */
    fun onUninstallTokenReceived(token: String) {
        // The store is updated first, then analytics, then AppsFlyer. An exception in one step
        // stops the later ones.
        Logger2.log(message = "${NativeCrypto.htr(17798)}$token")
        sdkCore.infoRepository.runWithStore {
            it.copy(deviceToken = token)
        }
        sdkCore.analyticsManager.updatePushToken(token, true)
        val appsFlyer = AppsFlyerLib.getInstance()
        // AppsFlyer receives the same token as its server uninstall token.
        appsFlyer.updateServerUninstallToken(sdkCore.appContext, token)
    }
}
