/*
 * Sends one batch of events through a scheduled executor and retries when a send fails. run builds
 * the request body on the executor, then send posts it. A failed or rejected response calls
 * retrySendOnTryCount, which schedules send again until the retry limit is reached. data and
 * tryCount belong to the instance, so each instance keeps its own retry budget.
 */
package vn.com.quadeno.gg.ggsigninsdk.analytics

import com.google.gson.Gson
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import vn.com.quadeno.gg.ggsigninsdk.common.enqueue

internal class AnalyticSendService(
    private val events: List<AnalyticEvent>,
    private val executorService: ScheduledExecutorService,
    private val specialCharacters: List<Char>,
    private val analyticApi: AnalyticApi
) {
    private var data: AnalyticBody? = null
    private var tryCount = 0

    fun run() {
        if (events.isEmpty()) return
        executorService.execute {
            data = createAnalyticBody(events)
            send()
        }
    }

    private fun send() {
        data?.let {
            analyticApi.send(GgAnalyticsInfoManager.authorizationTokenHeader, it).enqueue(
                onSuccess = { response ->
                    if (!response.isSuccessful || response.body()?.status == false) {
                        retrySendOnTryCount()
                    }
                },
                onFailure = {
                    retrySendOnTryCount()
                })
        }
    }

    private fun createAnalyticBody(events: List<AnalyticEvent>): AnalyticBody {
        val gson = Gson()
        val eventStrings = events.map { event ->
            val updatedMetadata = event.metadata.toMutableMap()

            event.metadata.forEach { (key, value) ->
                val sanitizedKey = key.filterNot { it in specialCharacters }
                val sanitizedValue = value.filterNot { it in specialCharacters }
                updatedMetadata.remove(key)
                updatedMetadata[sanitizedKey] = sanitizedValue
            }
            event.metadata = updatedMetadata
            gson.toJson(event)
        }

        return AnalyticBody(eventStrings)
    }

    private fun retrySendOnTryCount() {
        // With a limit of 2, at most three requests go out. Each retry starts 10 seconds after the
        // previous failure is reported.
        if (tryCount < InternalAnalyticConfiguration.retryAnalyticEventSentCount) {
            tryCount++
            executorService.schedule({
                send()
            }, 10000, TimeUnit.MILLISECONDS);
        }
    }

}
