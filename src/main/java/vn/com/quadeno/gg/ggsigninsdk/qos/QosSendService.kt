/*
 * Sends one batch of QoS events. run serializes the events on the executor, then send posts the
 * body. If the call fails or the server reports status false, another send is scheduled. Each
 * instance sends its batch at most 1 + retryQosEventSentCount times, so with the default of 1 that
 * is two attempts, the second one 10 seconds after the first fails.
 */
package vn.com.quadeno.gg.ggsigninsdk.qos

import com.google.gson.Gson
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import vn.com.quadeno.gg.ggsigninsdk.common.enqueue

internal class QosSendService(
    private val events: List<QosEvent>,
    private val executorService: ScheduledExecutorService,
    private val qosApi: QosApi
) {

    private var data: QosBody? = null

    private var tryCount = 0

    fun run() {

        // An empty batch sends nothing and is never retried.
        if (events.isNotEmpty()) {
            executorService.execute {

                data = createAnalyticBody(events)
                send()
            }
        }
    }

    private fun send() {

        // data stays null until run's task sets it, so an earlier send does nothing. A successful
        // HTTP response with no body counts as delivered.
        val createData = data ?: return
        qosApi.send(QosInfoManager.authorizationTokenHeader, createData).enqueue(
            onSuccess = { response ->

                if (!response.isSuccessful || response.body()?.status == false) {

                    retrySendOnTryCount()
                }
            },
            onFailure = {

                retrySendOnTryCount()
            }
        )
    }

    private fun createAnalyticBody(analyticEvents: List<QosEvent>): QosBody {

        val gson = Gson()
        val events = analyticEvents.map {

            gson.toJson(it)
        }
        return QosBody(events)
    }

    /**
     * tryCount counts retries. With retryQosEventSentCount at 1, the first failure schedules one
     * resend and a second failure ends sending.
     */
    private fun retrySendOnTryCount() {
        if (tryCount < InternalQosConfiguration.retryQosEventSentCount) {

            tryCount += 1
            executorService.schedule(
                { send() },
                10000L,
                TimeUnit.MILLISECONDS
            )
        }
    }
}
