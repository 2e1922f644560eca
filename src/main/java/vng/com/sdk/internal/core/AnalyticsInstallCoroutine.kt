/*
 * Records a user snapshot, reports an install with the game's install source, logs the INSTALL
 * custom event, then invokes the callback.
 */
package vng.com.sdk.internal.core

import vng.com.sdk.VGSDKAnalytics
import vng.com.sdk.internal.AnalyticsEvent
import app.guard.rhla

internal class AnalyticsInstallCoroutine(
    private val sdk: SdkCore,
    private val callback: () -> Unit
) {
    suspend fun run() {
        sdk.trackUserSnapshot()
        val extras = HashMap<String, Any>()
        val update = sdk.getGameInfo().installSource()
        // A null install source is stored as an empty string, so the extras map holds no null.
        extras[rhla.htr(17815)] = update ?: ""
        VGSDKAnalytics.install(extras)
        VGSDKAnalytics.customEvent(AnalyticsEvent.EventType.INSTALL)
        callback.invoke()
    }
}
