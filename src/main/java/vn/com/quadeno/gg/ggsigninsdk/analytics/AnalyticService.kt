/*
 * Collects analytic events for the current tracking session and sends them in batches. logEvent
 * builds each event from GgAnalyticsInfoManager data and queues it. It then sends the queue at
 * once when the queue reaches maxAnalyticEventSentCount, or else restarts a main-thread timer.
 * Each send hands a copy of the queue to a new AnalyticSendService that shares this instance's
 * executor and API. Events are dropped until startNewSession sets trackingSessionId.
 */
package vn.com.quadeno.gg.ggsigninsdk.analytics

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import vn.com.quadeno.gg.ggsigninsdk.GgSDKUtils
import app.guard.NativeCrypto

internal class AnalyticService {
    var trackingSessionId = ""
    private var preEventId: String? = null
    private val pendingEvents = mutableListOf<AnalyticEvent>()
    private val handler = Handler(Looper.getMainLooper())
    private var executorService: ScheduledExecutorService =
        Executors.newScheduledThreadPool(5)
    private val specialCharacters = listOf('\n')
    private val analyticApi: AnalyticApi = AnalyticApi.Factory.create()

    fun startNewSession(metadata: Map<String, String>) {
        trackingSessionId = GgSDKUtils.generateTrackingSessionId()
        logEvent(InternalAnalyticConfiguration.startEventId, metadata)
    }

    fun logEvent(eventId: String, metadata: Map<String, String>) {
        if (trackingSessionId.isEmpty()) return
        if (!isValidMetadata(metadata)) return

        val event = createEvent(eventId, metadata)
        pendingEvents.add(event)
        // The next event logged carries this id as its preEventId.
        preEventId = eventId
        // Cancelling the pending send restarts the timer on every event. A steady stream is
        // therefore sent only when the count limit is hit or a gap reaches
        // maxPendingTimeAnalyticEventSent.
        handler.removeCallbacksAndMessages(null)

        // With a limit of 3, the third queued event is sent at once.
        if (pendingEvents.size >= InternalAnalyticConfiguration.maxAnalyticEventSentCount) {
            sendEvents(pendingEvents)
            pendingEvents.clear()
        } else {
            handler.postDelayed({
                sendEvents(pendingEvents)
                pendingEvents.clear()
            }, InternalAnalyticConfiguration.maxPendingTimeAnalyticEventSent)
        }
    }

    private fun createEvent(eventId: String, metadata: Map<String, String>): AnalyticEvent {
        val timestamp = System.currentTimeMillis()

        val clientVersion = GgAnalyticsInfoManager.clientInfo.clientVersion
        val deviceModel = GgAnalyticsInfoManager.deviceModel
        val deviceOsVersion = GgAnalyticsInfoManager.deviceOsVersion
        val countryCode = GgAnalyticsInfoManager.countryCode
        val languageCode = GgAnalyticsInfoManager.languageCode
        val appId = GgAnalyticsInfoManager.appId
        val versionName = GgAnalyticsInfoManager.clientInfo.versionName

        return AnalyticEvent(
            timestamp,
            trackingSessionId,
            eventId = eventId,
            preEventId = preEventId,
            metadata = metadata,
            model = deviceModel,
            osVersion = deviceOsVersion,
            platform = NativeCrypto.htr(17645),
            clientVersion = clientVersion,
            versionName = versionName,
            countryCode = countryCode,
            languageCode = languageCode,
            clientId = appId
        )
    }

    private fun sendEvents(events: List<AnalyticEvent>) {
        if (events.isEmpty()) return
        // toList copies the queue, so the later clear() does not empty the batch being sent.
        AnalyticSendService(events.toList(), executorService, specialCharacters, analyticApi).run()
    }

    /**
     * A single key longer than 40 characters, such as one of 41, rejects the event. Empty maps
     * pass, and value lengths are never checked.
     */
    private fun isValidMetadata(metadata: Map<String, String>): Boolean {
        if (metadata.isEmpty()) return true
        for ((k, v) in metadata) {
            if (k.length > 40)
                return false
        }
        return true
    }
}
