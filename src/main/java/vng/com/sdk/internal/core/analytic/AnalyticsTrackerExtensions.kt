package vng.com.sdk.internal.core.analytic

import vng.com.sdk.internal.AnalyticsEvent

/**
 * Tracks a flow step that belongs to no login (the push token update): no login type, the IDLE
 * step, and the given params without their null values.
 */
fun AnalyticsTracker.trackFlowStep(params: HashMap<String, Any?>) {
    val nonNullParams = HashMap<String, Any>()
    params.forEach { (key, value) -> if (value != null) nonNullParams[key] = value }
    trackFlowStep(null, AnalyticsEvent.LoginState.IDLE, nonNullParams)
}
