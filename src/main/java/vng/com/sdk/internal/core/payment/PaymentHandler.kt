/*
 * Exposes four payment steps as Play services Tasks: checking for a pending receipt, creating an
 * order, verifying a receipt and registering a reward. Each call gets a TaskCompletionSource from
 * newTaskSource. The network steps launch an IO coroutine that collects a use-case flow into a
 * collector class, and that collector completes the task. attachLifecycle adds the lifecycle
 * observer and binds all three use cases to the same lifecycle. onDestroyed cancels every source
 * and job the handler has recorded.
 */
package vng.com.sdk.internal.core.payment

import androidx.lifecycle.Lifecycle
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.guard.NativeCrypto
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.internal.CreateOrderParams
import vng.com.sdk.internal.ErrorMessages
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.PaymentException2
import vng.com.sdk.internal.ExtendInfo
import vng.com.sdk.internal.RepositoryUseCase
import vng.com.sdk.internal.RepositoryUseCase2
import vng.com.sdk.internal.ReceiptState
import vng.com.sdk.internal.RewardPurchase
import vng.com.sdk.internal.SocialBaseUseCase
import vng.com.sdk.internal.UseCaseParam
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.ReceiptInfo
import vng.com.sdk.internal.core.helper.PassLifecycleListener
import vng.com.sdk.internal.core.payment.models.ReceiptStore
import javax.inject.Inject

class PaymentHandler @Inject constructor(
    private val stackReceiptInfo: ReceiptStore,
    private val verifyReceiptInfoUseCase: SocialBaseUseCase,
    private val createOrderUseCase: RepositoryUseCase,
    private val rewardRegistrationUseCase: RepositoryUseCase2,
    private val gameInfo: GameInfo,
) : PassLifecycleListener() {

    /**
     * Gains one entry per created task and is emptied only in onDestroyed, so it also holds the
     * sources of tasks that have already completed.
     */
    private var cancellationSources = mutableListOf<CancellationTokenSource>()
    /**
     * Filled by trackJob after each launch; like the sources, its entries stay until onDestroyed.
     */
    private var jobs = mutableListOf<Job>()

    // Registers a cancellation source that is cancelled when the handler is destroyed.
    private fun <T> newTaskSource(): TaskCompletionSource<T> {
        val source = CancellationTokenSource()
        val taskSource = TaskCompletionSource<T>(source.token)
        cancellationSources.add(source)
        return taskSource
    }

    fun attachLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(lifecycleObserver)
        verifyReceiptInfoUseCase.bindLifecycle(lifecycle)
        createOrderUseCase.bindLifecycle(lifecycle)
        rewardRegistrationUseCase.bindLifecycle(lifecycle)
    }

    override fun onDestroyed() {
        super.onDestroyed()

        // A TaskCompletionSource built on a token ends cancelled when that token is cancelled, so
        // tasks still pending here finish as cancelled.
        for (source in cancellationSources) {
            source.cancel()
        }

        cancellationSources.clear()

        // Cancelling the jobs stops any flow collection still running on Dispatchers.IO.
        for (job in jobs) {
            job.cancel()
        }
        jobs.clear()
    }

    /**
     * Completes synchronously, before returning: true when the store has no receipt for the item,
     * otherwise a failure. An Unverified receipt yields PaymentException2 carrying that receipt,
     * any other state yields a plain Exception, and both messages include timeCallVerifyMillis as
     * text.
     */
    fun checkItemPurchased(paymentInfo: PaymentInfo): Task<Boolean> {
        val tag = "${NativeCrypto.htr(186)}${paymentInfo.itemID}"
        Logger2.log(NativeCrypto.htr(187), tag)
        val responseTask = newTaskSource<Boolean>()

        val hasReceipt = stackReceiptInfo.hasReceiptForItem(paymentInfo.itemID)
        if (hasReceipt) {
            Logger2.log(NativeCrypto.htr(187), NativeCrypto.htr(188) + paymentInfo.itemID + NativeCrypto.htr(189))
            val receiptInfo = stackReceiptInfo.findReceiptByItemId(paymentInfo.itemID)
            if (receiptInfo != null) {
                Logger2.log(NativeCrypto.htr(187), NativeCrypto.htr(190) + receiptInfo.state)
                val errorMessage = ErrorMessages.PendingReceipt.format(ExtendInfo(milliSeconds = receiptInfo.timeCallVerifyMillis.toString()))
                if (receiptInfo.state == ReceiptState.Unverified) {
                    responseTask.setException(PaymentException2(errorMessage, false, receiptInfo))
                } else {
                    responseTask.setException(Exception(errorMessage))
                }
            } else {
                // Reached when hasReceiptForItem reports a receipt but findReceiptByItemId returns
                // null; the message is then formatted without extra info.
                responseTask.setException(Exception(ErrorMessages.PendingReceipt.format()))
            }
        } else {
            Logger2.log(NativeCrypto.htr(187), NativeCrypto.htr(188) + paymentInfo.itemID + NativeCrypto.htr(191))
            responseTask.setResult(true)
        }

        return responseTask.task
    }

    /**
     * The task finishes only when LongResultCollector sees a terminal Resource from the
     * create-order flow.
     */
    fun createOrder(productDetails: ProductDetails, paymentInfo: PaymentInfo): Task<Long> {
        val source = newTaskSource<Long>()
        // Each call builds its own CoroutineScope, so the job has no parent; tracking it is the
        // only way onDestroyed can stop it.
        val job = CoroutineScope(Dispatchers.IO).launch {
            val createOrderParams = CreateOrderParams(gameInfo, productDetails, paymentInfo)
            createOrderUseCase.execute(createOrderParams)
                .collect(LongResultCollector(source))
        }
        trackJob(job)
        return source.task
    }

    /**
     * isRetry is handed to VerifyResultCollector, where it decides whether an Idle result offers a
     * reverify dialog or fails the task.
     */
    fun verifyReceipt(info: ReceiptInfo, isRetry: Boolean = false): Task<Int> {
        val source = newTaskSource<Int>()
        val params = info.receiptParams
        if (params != null) {
            val job = CoroutineScope(Dispatchers.IO).launch {
                val param = UseCaseParam(params)
                verifyReceiptInfoUseCase.execute(param)
                    .collect(VerifyResultCollector(info = info, isRetry = isRetry, source, this@PaymentHandler))
            }
            trackJob(job)
        } else {
            // Without receiptParams no request is made and the task fails at once.
            source.setException(IllegalArgumentException("Receipt params are null"))
        }
        return source.task
    }

    /**
     * Succeeds with the response code paired with the returned string; an Idle result shows a
     * retry dialog instead of completing this task.
     */
    fun registerReward(rewardInfo: RewardInfo, purchase: Purchase): Task<Pair<Int, String>> {
        val source = newTaskSource<Pair<Int, String>>()
        val job = CoroutineScope(Dispatchers.IO).launch {
            val param = RewardPurchase(rewardInfo, purchase, gameInfo)
            rewardRegistrationUseCase.execute(param)
                .collect(RewardResultCollector(this@PaymentHandler, rewardInfo, purchase, source))
        }
        trackJob(job)
        return source.task
    }

    /**
     * Called on the caller's thread right after launch, not inside the coroutine.
     */
    private fun trackJob(job: Job) {
        jobs.add(job)
    }

}
