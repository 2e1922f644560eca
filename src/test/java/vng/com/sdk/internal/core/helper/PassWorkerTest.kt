package vng.com.sdk.internal.core.helper

import androidx.work.Configuration
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.Data
import app.guard.NativeCrypto
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vng.com.sdk.SdkTestHost

@RunWith(RobolectricTestRunner::class)
class PassWorkerTest {
    @After
    fun stop() = SdkTestHost.stop()

    @Test
    fun `a push that comes too late is scheduled again for its time`() {
        SdkTestHost.start()
        val app = RuntimeEnvironment.getApplication()
        val worker = Executors.newSingleThreadExecutor()
        WorkManager.initialize(app, Configuration.Builder().setExecutor(worker).setTaskExecutor(worker).build())
        val workManager = WorkManager.getInstance(app)
        val push = OneTimeWorkRequestBuilder<PassWorker>().setInputData(
            Data.Builder()
                .putString(NativeCrypto.htr(12654), "Come back")
                .putLong(NativeCrypto.htr(12655), System.currentTimeMillis() - 2 * 60 * 60 * 1000L)
                .putInt(NativeCrypto.htr(12656), 7)
                .build(),
        ).build()
        workManager.enqueue(push)

        SdkTestHost.await { workManager.getWorkInfoById(push.id).get()?.state == WorkInfo.State.SUCCEEDED }
        val again = workManager.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()
        assertEquals(1, again.size)
    }
}
