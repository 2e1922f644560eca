package vng.com.sdk.internal

import org.json.JSONObject
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.analytic.TrackingHub

/**
 * The analytics manager of the running SDK; [key] names the caller in the error thrown when the
 * SDK is not initialised.
 */
fun SdkCore.Companion.analyticsManager(key: String): TrackingHub =
    (instanceOrNull() ?: throw SdkException.create(ErrorCategory.SDK_NOT_INITIALIZED, key)).analyticsManager

/** [TrackingHub.trackMap] in the form the public analytics API calls it, the trackers as an array. */
fun TrackingHub.logEvent(event: String?, params: HashMap<String, *>?, types: Array<TrackingType>, isSendToDP: Boolean = true) =
    trackMap(event, params, *types, isSendToDP = isSendToDP)

/** Sends [json] as it is on the SDK's own socket; [channel] says whose event it is. */
fun TrackingHub.trackRawEvent(channel: EventChannel, json: JSONObject) =
    dispatchSocketMessage(SocketMode.DEFAULT, json)

/** A named event with [params] to the trackers of [types]; the name sent is the lower-case entry name. */
fun TrackingHub.trackEvent(eventName: AnalyticsEvent.EventName?, params: HashMap<String, *>?, vararg types: TrackingType) =
    trackMap((eventName as? Enum<*>)?.name?.lowercase(), params, *types)

/** A named event without parameters to the trackers of [types]. */
fun TrackingHub.trackEvent(eventName: AnalyticsEvent.EventName?, vararg types: TrackingType) =
    trackEvent(eventName, hashMapOf<String, Any>(), *types)
