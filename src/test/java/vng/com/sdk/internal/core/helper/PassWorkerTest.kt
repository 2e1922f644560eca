/*
 * Runs PassWorker through a real WorkManager with SdkTestHost started and a message and time as
 * input. One test checks the notification the worker posts; the other checks that the request is
 * enqueued again. workManager() must run first in each test, because it sets WorkManager up
 * afresh. runPush then enqueues one request and blocks until it has succeeded. SdkTestHost is
 * stopped after every test.
 */
package vng.com.sdk.internal.core.helper

import android.app.Activity
import android.app.NotificationManager
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.impl.WorkManagerImpl
import androidx.work.Data
import app.guard.NativeCrypto
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vng.com.sdk.SdkTestHost

@RunWith(RobolectricTestRunner::class)
class PassWorkerTest {
    @After
    fun stop() = SdkTestHost.stop()

    private fun workManager(): WorkManager {
        val app = RuntimeEnvironment.getApplication()
        val worker = Executors.newSingleThreadExecutor()
        // Clearing the delegate drops the instance a previous test left behind. Without this,
        // WorkManager.initialize refuses to run a second time in the same JVM.
        WorkManagerImpl.setDelegate(null) // each test is a new process
        // One thread serves as both the work executor and the task executor, so the worker and
        // WorkManager's own bookkeeping run one after another.
        WorkManager.initialize(app, Configuration.Builder().setExecutor(worker).setTaskExecutor(worker).build())
        return WorkManager.getInstance(app)
    }

    private fun runPush(workManager: WorkManager, message: String, time: Long) {
        // The input keys are NativeCrypto.htr strings, so they must be the same strings PassWorker
        // looks up. The int 7 is passed as given.
        val push = OneTimeWorkRequestBuilder<PassWorker>().setInputData(
            Data.Builder()
                .putString(NativeCrypto.htr(12654), message)
                .putLong(NativeCrypto.htr(12655), time)
                .putInt(NativeCrypto.htr(12656), 7)
                .build(),
        ).build()
        workManager.enqueue(push)
        // Polls until the request reaches SUCCEEDED. A request that ends in any other state never
        // satisfies the check.
        SdkTestHost.await { workManager.getWorkInfoById(push.id).get()?.state == WorkInfo.State.SUCCEEDED }
    }

    @Test
    fun `a push whose time has come posts its message as a notification`() {
        SdkTestHost.start()
        val workManager = workManager()
        // Only this test sets up a started activity before the push.
        Robolectric.buildActivity(Activity::class.java).setup()
        runPush(workManager, "Come back", System.currentTimeMillis())

        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        // The notification is polled for rather than read at once, since it can appear after the
        // work is marked SUCCEEDED.
        SdkTestHost.await { notifications.allNotifications.isNotEmpty() }
        // single() fails on zero or on more than one notification, so exactly one post is
        // expected.
        assertEquals("Come back", shadowOf(notifications.allNotifications.single()).contentText)
    }

    @Test
    fun `a push that comes too late is scheduled again for its time`() {
        SdkTestHost.start()
        val workManager = workManager()
        // The time is 2 × 60 × 60 × 1000 = 7,200,000 ms, two hours before now.
        runPush(workManager, "Come back", System.currentTimeMillis() - 2 * 60 * 60 * 1000L)
        // The original request has already SUCCEEDED, so the one ENQUEUED request counted here is
        // the newly scheduled one.
        val again = workManager.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()
        assertEquals(1, again.size)
    }
}
