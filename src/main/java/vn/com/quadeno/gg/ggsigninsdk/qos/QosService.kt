/*
 * Buffers QoS events in memory and sends them in batches. Each logEvent call builds an event
 * stamped with device and client info and appends it. If the buffer has reached the batch limit,
 * the whole buffer is sent at once; otherwise a main-thread timer is restarted to flush it later.
 * Sending hands a copy of the batch, together with the shared executor and API client, to
 * QosSendService.
 */
package vn.com.quadeno.gg.ggsigninsdk.qos

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import app.guard.rhla

class QosService {

    companion object {
        /**
         * Sends and then empties the given instance's buffer. The delayed main-thread callback
         * uses it, so a timer flush keeps the same send-then-clear order as a full batch.
         */
        private fun flushEvents(self: QosService) {
            self.sendEvents(self.pendingEvents)
            self.pendingEvents.clear()
        }
    }

    private val pendingEvents = mutableListOf<QosEvent>()
    /**
     * Bound to the main looper, so the delayed flush runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var executorService: ScheduledExecutorService = Executors.newScheduledThreadPool(2)
    private val qosApi: QosApi = QosApi.create()
    private var preEventId: String? = null

    fun logEvent(eventId: String, sessionId: String?, metaData: String?) {
        val qosEvent = createEvent(eventId, sessionId, metaData)

        pendingEvents.add(qosEvent)
        preEventId = eventId

        // Drops any earlier pending flush, so the delay restarts from the newest event. For
        // example, with a 5000 ms delay, events at 0 ms and 3000 ms are flushed together at 8000
        // ms.
        handler.removeCallbacksAndMessages(null)

        // Send at once when the batch is full, otherwise flush after the pending delay
        if (pendingEvents.size >= InternalQosConfiguration.maxQosEventSentCount) {
            sendEvents(pendingEvents)
            pendingEvents.clear()
        } else {
            handler.postDelayed({
                flushEvents(this)
            }, InternalQosConfiguration.maxPendingTimeQosEventSent)
        }
    }

    /**
     * The event gets the current wall-clock time, and build, device, OS and app id are read from
     * QosInfoManager at call time. The platform and source fields come from rhla.htr.
     */
    private fun createEvent(eventId: String, sessionId: String?, metaData: String?): QosEvent {
        val ts = System.currentTimeMillis()
        val buildName = QosInfoManager.clientInfo.versionName
        val deviceModel = QosInfoManager.deviceModel
        val osVersion = QosInfoManager.deviceOsVersion
        
        val appIdValue = QosInfoManager.appId
        val platform = rhla.htr(10392)
        val sdkName = rhla.htr(10394)
        
        return QosEvent(
            timestamp = ts,
            sessionId = sessionId,
            eventId = eventId,
            metadata = metaData,
            platform = platform,
            model = deviceModel,
            versionName = buildName,
            osVersion = osVersion,
            clientId = appIdValue,
            source = sdkName
        )
    }

    private fun sendEvents(events: List<QosEvent>) {
        if (events.isNotEmpty()) {
            // The caller clears pendingEvents right after this returns, and this copy keeps that
            // clear from emptying the list the sender holds. An empty input creates no sender at
            // all.
            val eventsCopy = events.toList()
            val qosSendService = QosSendService(
                events = eventsCopy,
                executorService = executorService,
                qosApi = qosApi
            )
            qosSendService.run()
        }
    }
}
