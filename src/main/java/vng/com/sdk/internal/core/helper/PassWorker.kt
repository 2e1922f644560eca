/*
 * Runs a scheduled local push: shows it if it fires close enough to its planned clock time,
 * otherwise schedules it again. init must inject gameConfig before reading passExtendLocalPushTime
 * into deltaMinutes, the tolerance that isFailed checks. doWork reads the message, planned time
 * and push id from inputData and moves the planned time to today's date before comparing it with
 * now. A late run goes to PushScheduler; a timely one builds and shows a PushNotification.
 */
package vng.com.sdk.internal.core.helper

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.guard.NativeCrypto
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.helper.extensions.currentValue
import vng.com.sdk.internal.core.helper.extensions.formatDate
import vng.com.sdk.internal.core.helper.extensions.toCalendar
import vng.com.sdk.internal.core.helper.extensions.toDate
import vng.com.sdk.internal.core.notification.push.PushNotification
import java.util.Calendar
import java.util.Random
import javax.inject.Inject
import kotlin.math.abs

open class PassWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {
    private var deltaMinutes = 0

    @Inject
    lateinit var gameConfig: EncryptedDataStoreSerializer<SdkSettings>

    init {
        SdkCore.getOrCreateInstance(context).diComponent.passWorkerComponentBuilder().build().inject(this)
        deltaMinutes = gameConfig.currentValue().passExtendLocalPushTime
    }

    private fun isFailed(timeDiff: Long): Boolean {
        // Strictly greater fails; a gap equal to deltaMinutes counts as on time.
        return timeDiff > deltaMinutes
    }

    override fun doWork(): Result {
        val keyMessage = NativeCrypto.htr(12654)

        val id = inputData.getString(keyMessage)
        val receiveTime = inputData.getLong(NativeCrypto.htr(12655), 0L)
        val pushId = inputData.getInt(NativeCrypto.htr(12656), 0)
        val workerId = this.id

        // Adding a random int to the hash gives repeats of the same message different notification
        // ids, so a new one does not replace the last.
        val showNotification = { message: String ->
            val appName = SdkCore.instance.appName
            val pushNotification = PushNotification(appName, message)
            pushNotification.setNotificationId("$appName$message".hashCode() + Random(System.currentTimeMillis()).nextInt())
                .show(context)
        }

        // A missing or blank message skips all work and still reports success.
        if (id != null && id.trim().isNotEmpty()) {
            val curTime = System.currentTimeMillis()
            val receiveCal = Calendar.getInstance()
            receiveCal.timeInMillis = receiveTime
            val dayCal = Calendar.getInstance()
            dayCal.timeInMillis = curTime
            // Only the date is replaced and the time of day kept: planned 10:00 on day D, run at
            // 10:05 on day D+2, gives 10:00 on D+2 and diff 300000 ms.
            receiveCal.set(dayCal[Calendar.YEAR], dayCal[Calendar.MONTH], dayCal[Calendar.DAY_OF_MONTH])

            val receiveTimeTmp = receiveCal.timeInMillis
            val diff = abs(receiveTimeTmp - curTime)
            val failed = isFailed(diff)

            val datePattern = NativeCrypto.htr(12659)
            val message = NativeCrypto.htr(12658) + System.currentTimeMillis().toCalendar().formatDate(datePattern) +
                    NativeCrypto.htr(12660) +
                    workerId +
                    NativeCrypto.htr(12661) + id + NativeCrypto.htr(12662) +
                    receiveTimeTmp.toCalendar().formatDate(datePattern) +
                    NativeCrypto.htr(12663) + failed + NativeCrypto.htr(12664) +
                    diff.toDate()

            Logger2.logDebug(NativeCrypto.htr(12665), message)

            // Cancels the work under pushId, then schedules the same message and planned time
            // under a fresh random int; success is returned so WorkManager does not retry this
            // run.
            if (failed) {
                val pushScheduler = PushScheduler
                pushScheduler.cancelPushWork(pushId)
                pushScheduler.schedulePushWork(
                    id,
                    receiveTime,
                    Random(System.currentTimeMillis() + (id.hashCode() + receiveTime)).nextInt()
                )
                return Result.success()
            } else {
                showNotification(id)
            }
        }
        return Result.success()
    }
}
