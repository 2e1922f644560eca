/*
 * Covers three payment helpers. RetryDelays gives the wait before a kept receipt's next
 * verification. TaskGroup passes each task's outcome to its listeners on the main looper.
 * PurchaseResult holds success, message and retry.
 */
package vng.com.sdk.internal

import android.os.Looper
import com.google.android.gms.tasks.TaskCompletionSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaymentRulesTest {

    @Test
    fun `a kept receipt waits longer after each failed verification, then is not retried`() {
        // The count of attempts that get a delay is read from serverClock. Each attempt below it
        // must get a positive wait, longer than the last with no repeats. The limit itself and -1
        // give -1, meaning no retry.
        val limit = RetryDelays.serverClock.currentTime()
        val waits = (0 until limit).map { RetryDelays.delayFor(it) }
        assertTrue(waits.all { it > 0 })
        assertEquals(waits.sorted(), waits)
        assertEquals(waits.size, waits.toSet().size)
        assertEquals(-1L, RetryDelays.delayFor(limit))
        assertEquals(-1L, RetryDelays.delayFor(-1))
    }

    @Test
    fun `a receipt batch reports each task, also to listeners set after it completed`() {
        val done = TaskCompletionSource<String>().apply { setResult("acknowledged") }
        val failed = TaskCompletionSource<String>().apply { setException(IllegalStateException("refused")) }
        val pending = TaskCompletionSource<String>()
        val successes = mutableListOf<Any?>()
        val failures = mutableListOf<String?>()

        // Two tasks have finished before the group is built and its listeners are added, but their
        // outcomes are still reported. Delivery runs on the main looper, so the idle is needed
        // before checking. The pending task is reported on a later idle, once it completes.
        TaskGroup(3).addTask(done.task).addTask(failed.task).addTask(pending.task)
            .addSuccessListener { successes += it }
            .addFailureListener { _, e -> failures += e.message }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any?>("acknowledged"), successes)
        assertEquals(listOf<String?>("refused"), failures)

        pending.setResult("later")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any?>("acknowledged", "later"), successes)
    }

    @Test
    fun `a reward claim result carries success, message and retry`() {
        // The arguments are success, message and retry: data holds the success flag and error
        // holds the message.
        val refusedForGood = PurchaseResult(false, "no", false)
        val worthRetrying = PurchaseResult(false, "later", true)
        assertEquals(false, refusedForGood.data)
        assertEquals("no", refusedForGood.error)
        assertFalse(refusedForGood.isRetry)
        assertTrue(worthRetrying.isRetry)
        assertTrue(PurchaseResult(true, null, false).isSuccess)
    }
}
