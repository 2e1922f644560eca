/*
 * Schedules and cancels daily local pushes as WorkManager periodic work run by PassWorker. Each
 * push id maps to a work UUID derived from the id's decimal text, so scheduling and cancelling the
 * same id address the same request. syncLocalPushes acts only while the settings flag
 * isMigrateWorker is false. In that case it moves the pushes stored in LocalPushRepository into
 * WorkManager, clears the stored ids, and then sets the flag so later calls skip the migration.
 */
package vng.com.sdk.internal.core.helper

import androidx.work.Data
import androidx.work.Operation
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import vng.com.sdk.internal.CoroutineRequest
import vng.com.sdk.internal.LocalPushRepository
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.extensions.format
import vng.com.sdk.internal.core.helper.extensions.formatDuration
import vng.com.sdk.internal.core.helper.extensions.launchUpdate
import vng.com.sdk.internal.core.helper.extensions.runRequest
import vng.com.sdk.internal.core.helper.extensions.toDate
import app.guard.NativeCrypto
import app.guard.rhla
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit

object PushScheduler {
    fun syncLocalPushes() {
        SdkCore.get().infoRepository.runRequest(CoroutineRequest(request = {
            if (!it.isMigrateWorker) {
                val pushIds = LocalPushRepository.pushIds
                val pushes = LocalPushRepository.pushes
                // Ids and pushes are paired by index; getOrNull skips an id with no push at its
                // index, and a push with null content is not scheduled.
                for (index in pushIds.indices) {
                    // The id is removed whether or not its push gets scheduled.
                    LocalPushRepository.removeId(pushIds[index])
                    pushes.getOrNull(index)?.let { push ->
                        push.content?.let { content ->
                            schedulePushWork(content, pushes[index].timer, pushIds[index])
                        }
                    }
                }
                LocalPushRepository.save()
                LocalPushRepository.clearSyncFlags()
                // The migration flag is updated only after the repository has been saved and its
                // sync flags cleared.
                SdkCore.get().infoRepository.launchUpdate(request = { settings ->
                    settings.isMigrateWorker = true
                    settings
                })
            }
        }))
    }

    fun schedulePushWork(content: String, timer: Long, id: Int) {
        val contentKey = NativeCrypto.htr(12654)
        // nameUUIDFromBytes hashes the id's text, so id 42 always yields the same UUID from "42",
        // which cancelPushWork recomputes to find this work.
        val uuid = UUID.nameUUIDFromBytes(id.toString().toByteArray())
        val workManager = WorkManager.getInstance(SdkCore.get().appContext)

        // The worker receives the content, the original timer and the id as input data, under keys
        // from NativeCrypto.htr.
        val data = Data.Builder()
            .putString(contentKey, content)
            .putLong(NativeCrypto.htr(12655), timer)
            .putInt(NativeCrypto.htr(12656), id)
            .build()
        val initialDelay = computeInitialDelay(timer)
        Logger2.instance.log(
            message = buildString {
                append(rhla.htr(5962))
                append(rhla.htr(5963)).append(uuid)
                append(rhla.htr(5964)).append(id)
                append(rhla.htr(5965)).append(content)
                append(rhla.htr(5966)).append(format(toDate(timer), rhla.htr(5967)))
                append(rhla.htr(5968)).append(formatDuration(initialDelay))
            },
            tag = rhla.htr(5970)
        )
        // The period is one day, so after the first run at the computed time the push repeats
        // daily.
        val workRequest = PeriodicWorkRequestBuilder<PassWorker>(
            1,
            TimeUnit.DAYS
        )
            .setId(uuid)
            .setInputData(data)
            .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
            .build()

        workManager.enqueue(workRequest)
    }

    fun cancelPushWork(id: Int): Operation {
        Logger2.instance.log(message = "${rhla.htr(5951)}$id", tag = rhla.htr(5952))
        val uuid = UUID.nameUUIDFromBytes(id.toString().toByteArray())
        val workManager = WorkManager.getInstance(SdkCore.get().appContext)
        // The Operation is returned so callers can observe when the cancellation completes.
        return workManager.cancelWorkById(uuid)
    }

    // A time already passed is moved to today, or to tomorrow if today's slot is over too.
    private fun computeInitialDelay(alarmTimerMillis: Long): Long {
        val now = Calendar.getInstance()
        val due = Calendar.getInstance()
        val targetTime = Calendar.getInstance()
        targetTime.timeInMillis = alarmTimerMillis
        due.timeInMillis = targetTime.timeInMillis

        if (targetTime.before(now)) {
            // Only year, month and day are replaced; the timer's hour, minute, second and
            // millisecond are kept.
            due[now[Calendar.YEAR], now[Calendar.MONTH]] = now[Calendar.DAY_OF_MONTH]
            if (due.before(now)) {
                due.add(Calendar.DAY_OF_MONTH, 1)
            }
        }
        return due.timeInMillis - now.timeInMillis
    }
}
