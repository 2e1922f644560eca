/*
 * Holds caller-set analytic settings whose defaults come from InternalAnalyticConfiguration. The
 * three numeric setters ignore negative values and keep the previous value, while zero is
 * accepted.
 */
package vn.com.quadeno.gg.ggsigninsdk.analytics

class GgAnalyticConfiguration {
    var sandbox = false
        get
        set

    var maxPendingTimeAnalyticEventSent = InternalAnalyticConfiguration.maxPendingTimeAnalyticEventSent
        get
        set(value) {
            // Setting -1 leaves the field at its prior value.
            if (value >= 0) {
                field = value
            }
        }

    var maxAnalyticEventSentCount = InternalAnalyticConfiguration.maxAnalyticEventSentCount
        get
        set(value) {
            if (value >= 0) {
                field = value
            }
        }
    var retryAnalyticEventSentFailedCount =
        InternalAnalyticConfiguration.retryAnalyticEventSentCount
        get
        set(value) {
            if (value >= 0) {
                field = value
            }
        }

    var startEventId: String = InternalAnalyticConfiguration.startEventId
        get
        set
}
