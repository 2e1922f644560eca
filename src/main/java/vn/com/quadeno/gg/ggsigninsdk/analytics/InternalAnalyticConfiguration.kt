/*
 * Process-wide analytic settings. The defaults set here can be overwritten by
 * GgAnalytics.setConfiguration. getTrackingDomain picks a string for whichever environment is
 * current at call time.
 */
package vn.com.quadeno.gg.ggsigninsdk.analytics

import vn.com.quadeno.gg.ggsigninsdk.GgEnvironment

import app.guard.NativeCrypto

object InternalAnalyticConfiguration {
    init {
        app.guard.NativeCrypto.prepare(InternalAnalyticConfiguration::class.java,
            39082, 39083)
    }

    /**
     * Evaluated once when the object initializes, so isDebug fixes the default before any
     * configuration call can change it.
     */
    var environment: GgEnvironment = if (isDebug()) {
        GgEnvironment.DEVELOPMENT
    } else {
        GgEnvironment.PRODUCTION
    }

    var maxPendingTimeAnalyticEventSent = 10000L
    var maxAnalyticEventSentCount = 20
    var retryAnalyticEventSentCount = 1
    var startEventId = NativeCrypto.decode(17090)

    const val DELAY_ANALYTIC_RETRY_MILLIS = 0L
    const val API_TIMEOUT_MILLIS = 0L

    fun isDebug(): Boolean {
        return NativeCrypto.decode(17094).contains(NativeCrypto.decode(17095))
    }

    /**
     * The when has no else branch; it covers each GgEnvironment value this code uses.
     */
    fun getTrackingDomain(): String {
        return when (environment) {
            GgEnvironment.DEVELOPMENT -> NativeCrypto.decode(17091)
            GgEnvironment.SANDBOX -> NativeCrypto.decode(17092)
            GgEnvironment.PRODUCTION -> NativeCrypto.decode(17093)
        }
    }
}
