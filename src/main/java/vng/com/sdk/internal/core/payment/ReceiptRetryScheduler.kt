/*
 * Retries receipt verifications that failed, using one countdown timer. handleReceiptFailure moves
 * the receipt's next verification time forward and, under the conditions it checks, adds the
 * receipt to the ReceiptStore in RETRY state. It then restarts the timer, which counts down to the
 * verify time of the receipt that getEarliestReceipt picks. When the countdown ends, due receipts
 * are extracted from the store, the timer is restarted for the receipts still waiting, and the
 * extracted receipts are emitted on receipts. Each start cancels the previous timer, and
 * onDestroyed cancels it as well.
 */
package vng.com.sdk.internal.core.payment

import android.os.CountDownTimer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.ReceiptState
import vng.com.sdk.internal.RetryDelays
import vng.com.sdk.internal.core.data.models.ReceiptInfo
import vng.com.sdk.internal.core.helper.PassLifecycleListener
import vng.com.sdk.internal.core.helper.extensions.currentTimestamp
import vng.com.sdk.internal.core.helper.extensions.emitAll
import vng.com.sdk.internal.core.payment.models.ReceiptStore
import app.guard.rhla

class ReceiptRetryScheduler @Inject constructor(
    private val receiptStore: ReceiptStore,
) : PassLifecycleListener() {

    private fun createTimer(second: Long) = RetryCountdownTimer(second)
    private var timer: CountDownTimer? = null

    private var remainingMillis: Long = 0

    private fun cancelTimer() {
        timer?.cancel()
    }

    override fun onDestroyed() {
        super.onDestroyed()
        cancelTimer()
    }

    /**
     * Both handleReceiptFailure and the finish coroutine call this, so the cancel-and-replace of
     * the shared timer runs one caller at a time.
     */
    @Synchronized
    fun startRetryTimer() {
        // If the store has no eligible receipt, the old timer stays cancelled and no new one
        // starts.
        cancelTimer()
        val earliest = receiptStore.getEarliestReceipt(rhla.htr(35))
        earliest?.let { info ->
            Logger2.log(
                rhla.htr(36),
                rhla.htr(37),
            )

            // Seconds left until the earliest receipt is due
            val remainingSeconds = info.timeCallVerify - currentTimestamp().toLong()

            // For example, a timeCallVerify of 1000 with the current time at 970 gives a 30-second
            // countdown. A receipt that is already due gives zero or less, and the countdown then
            // finishes right away.
            Logger2.debug(rhla.htr(39), "${rhla.htr(38)}$remainingSeconds")
            createTimer(remainingSeconds).apply {
                start()
            }.apply {
                // The timer is stored only after it starts, so the next cancelTimer can stop it.
                timer = this
            }
        }
    }

    /**
     * A retry is added only for a receipt that is in neither store list and whose countVerified is
     * below the server clock's current time.
     */
    fun handleReceiptFailure(receiptInfo: ReceiptInfo, isClientError: Boolean) {
        val shouldAttemptRetry = !receiptStore.containsReceipt(receiptInfo) &&
                receiptInfo.countVerified < RetryDelays.serverClock.currentTime()
        Logger2.debug(
            rhla.htr(32),
            "${rhla.htr(29)}${receiptInfo.paramOne}${rhla.htr(30)}$shouldAttemptRetry${rhla.htr(31)}${receiptInfo.toJson()}",
        )
        // The receipt is rescheduled in every case, and the logs before and after show the change.
        receiptInfo.scheduleNextVerify(isClientError)
        Logger2.debug(
            rhla.htr(32),
            "${rhla.htr(33)}${receiptInfo.paramOne}${rhla.htr(30)}$shouldAttemptRetry${rhla.htr(31)}${receiptInfo.toJson()}",
        )
        if (shouldAttemptRetry) {
            receiptInfo.state = ReceiptState.RETRY
            receiptStore.addReceipt(rhla.htr(34), receiptInfo)
        }
        // The timer restarts even when nothing was added, so it always follows the store's current
        // earliest receipt.
        startRetryTimer()
    }

    /**
     * The duration is given in seconds and converted to milliseconds, with one tick each second.
     */
    private inner class RetryCountdownTimer(second: Long) :
        CountDownTimer(second * 1000, 1000L) {
        override fun onFinish() {
            val readyReceipts = receiptStore.extractReceipts(rhla.htr(13722))
            val message = "${rhla.htr(13723)}${readyReceipts.size} ${readyReceipts}"
            Logger2.log(rhla.htr(13724), message)
            // The timer restarts before the emit so the next countdown is based on the receipts
            // left in the store, not on the ones just removed.
            CoroutineScope(Dispatchers.Main).launch {
                startRetryTimer()
                emitAll(events, readyReceipts)
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            remainingMillis += millisUntilFinished
            val seconds = millisUntilFinished / 1000
            // Logs only on whole-second values that are multiples of 10, so a 25-second countdown
            // logs at 20, 10 and 0.
            if (seconds % 10 == 0L) {
                Logger2.log(
                    rhla.htr(13727),
                    "${rhla.htr(13725)}$seconds${rhla.htr(13726)}",
                )
            }
        }
    }

    /**
     * With no replay, a collector that subscribes late does not see receipts emitted before it.
     */
    private val events = MutableSharedFlow<ReceiptInfo>()
    val receipts = events.asSharedFlow()
}
