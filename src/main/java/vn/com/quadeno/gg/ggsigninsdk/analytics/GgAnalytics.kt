/*
 * Analytics entry point. initialize stores the context in both info managers. setConfiguration
 * copies the public settings into the shared InternalAnalyticConfiguration. Session, event and
 * session-id calls go to an AnalyticService built on first use. Until GgAnalyticsInfoManager
 * reports initialized, the service getter returns null, so earlier event calls do nothing and the
 * session id is empty.
 */
package vn.com.quadeno.gg.ggsigninsdk.analytics

import android.content.Context

import vn.com.quadeno.gg.ggsigninsdk.GgEnvironment
import vn.com.quadeno.gg.ggsigninsdk.common.GgSDKCoreInfoManager

object GgAnalytics {

    fun initialize(context: Context) {
        // The flag is set before the init calls, so a second call through this method never
        // replaces the first context.
        if (!initialized) {
            initialized = true
            GgAnalyticsInfoManager.init(context)
            GgSDKCoreInfoManager.init(context)
        }
    }

    var initialized = false
        private set

    // Created lazily, and only once the info manager has been initialized
    private val analyticService: AnalyticService?
        get() {
            // The service is cached only once it is created; while the info manager is
            // uninitialized, each read checks again and returns null.
            if (cachedAnalyticService == null && GgAnalyticsInfoManager.initialized) {
                cachedAnalyticService = AnalyticService()
            }
            return cachedAnalyticService
        }
    private var cachedAnalyticService: AnalyticService? = null

    fun setConfiguration(configuration: GgAnalyticConfiguration) {
        InternalAnalyticConfiguration.apply {
            // Maps the boolean to SANDBOX or PRODUCTION, overwriting the DEVELOPMENT default that
            // isDebug can select.
            environment = if (configuration.sandbox) GgEnvironment.SANDBOX else GgEnvironment.PRODUCTION
            maxPendingTimeAnalyticEventSent = configuration.maxPendingTimeAnalyticEventSent
            maxAnalyticEventSentCount = configuration.maxAnalyticEventSentCount
            retryAnalyticEventSentCount = configuration.retryAnalyticEventSentFailedCount
            startEventId = configuration.startEventId
        }
    }

    fun startNewSession(metadata: Map<String, String>) {
        analyticService?.startNewSession(metadata)
    }

    fun logEvent(eventId: String, metadata: Map<String, String> = emptyMap()) {
        analyticService?.logEvent(eventId, metadata)
    }

    fun getTrackingSessionId(): String {
        // Empty string whenever the service does not exist yet.
        return analyticService?.trackingSessionId ?: ""
    }

    internal fun setClientInfo(clientInfo: AnalyticClientInfo) {
        GgAnalyticsInfoManager.clientInfo = clientInfo
    }
}
