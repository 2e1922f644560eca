package vng.com.sdk.internal.core.payment

import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.core.data.models.SkuDetails
import vng.com.sdk.internal.ErrorCode
import vng.com.sdk.internal.PaymentException2
import vng.com.sdk.internal.PaymentService
import vng.com.sdk.internal.core.data.models.ReceiptInfo
import app.guard.rhla

/**
 * Ties the store ([PaymentService]) to the server ([PaymentHandler]) for the payment screen: the
 * product list, the reward check and claim, and a purchase from order to verified receipt. Receipts
 * the server could not verify are kept by [ReceiptRetryScheduler] and verified again when due.
 */
@Singleton
class PaymentManager @Inject constructor(
    private val paymentService: PaymentService,
    private val paymentHandler: PaymentHandler,
    private val retryScheduler: ReceiptRetryScheduler,
) {

    init {
        // Due receipts come out of the store already removed; each is verified again as a retry.
        retryScheduler.receipts.onEach { reverify(it) }.launchIn(CoroutineScope(Dispatchers.Main))
        retryScheduler.startRetryTimer()
    }

    /** The latest purchase the store holds without an order (an unclaimed reward), or null. */
    fun queryPurchases(): Task<Purchase?> = paymentService.queryLatestPurchase()

    fun querySkuDetails(ids: List<String>): Task<List<SkuDetails>> = paymentService.querySkuDetails(ids)

    /**
     * Buys [paymentInfo]'s item: no stored receipt for it, the store's product, a server order,
     * the store's purchase flow under that order, then the server's verification of the receipt.
     * Only a receipt the server verifies is consumed and reported as success.
     */
    fun purchase(paymentInfo: PaymentInfo): PurchaseRequest {
        val request = PurchaseRequest(paymentInfo)
        paymentHandler.checkItemPurchased(paymentInfo)
            .onSuccessTask { paymentService.fetchProductDetails(paymentInfo) }
            .onSuccessTask { productDetails ->
                paymentHandler.createOrder(productDetails, paymentInfo).onSuccessTask { orderNumber ->
                    paymentService.launchPurchaseFlow(productDetails, paymentInfo, orderNumber)
                        .onSuccessTask { purchase -> verify(paymentInfo, orderNumber, purchase) }
                }
            }
            .addOnSuccessListener { request.succeed(it) }
            .addOnFailureListener { request.fail(it) }
        return request
    }

    /**
     * Registers the store's unclaimed purchase as [rewardInfo]'s reward. Succeeds with the server's
     * message; a refusal fails with a [PaymentException2] that is not worth retrying, any other
     * failure with a plain exception.
     */
    fun claim(rewardInfo: RewardInfo): Task<String?> =
        paymentService.queryLatestPurchase().onSuccessTask { purchase ->
            if (purchase == null) {
                Tasks.forException(PaymentException2(ErrorCode.NO_PURCHASE.message(), false, null))
            } else {
                paymentHandler.registerReward(rewardInfo, purchase).onSuccessTask { (code, message) ->
                    if (code == VERIFIED) {
                        paymentService.consumePurchase(purchase.products.firstOrNull(), purchase.purchaseToken)
                            .continueWith { message }
                    } else {
                        Tasks.forException(PaymentException2(message, false, null))
                    }
                }
            }
        }

    private fun verify(paymentInfo: PaymentInfo, orderNumber: Long, purchase: Purchase?): Task<Int> {
        if (purchase == null) {
            return Tasks.forException(Exception(ErrorCode.NO_PURCHASE.message()))
        }
        val receipt = ReceiptInfo(
            receiptParams = hashMapOf(
                rhla.htr(14232) to paymentInfo.itemID,
                ORDER_NUMBER to orderNumber,
                PURCHASE_TOKEN to purchase.purchaseToken,
                PURCHASE_DATA to purchase.originalJson,
                SIGNATURE to purchase.signature,
            )
        )
        return verifyReceipt(receipt, false)
    }

    private fun reverify(receipt: ReceiptInfo) {
        verifyReceipt(receipt, true)
    }

    /**
     * A verified receipt has its purchase consumed. A receipt the server refused is dropped; one
     * it could not answer for is handed to the scheduler to try again.
     */
    private fun verifyReceipt(receipt: ReceiptInfo, isRetry: Boolean): Task<Int> =
        paymentHandler.verifyReceipt(receipt, isRetry)
            .onSuccessTask { code ->
                val token = receipt.receiptParams?.get(PURCHASE_TOKEN)?.toString()
                val consumed = token?.let {
                    paymentService.consumePurchase(receipt.receiptParams[rhla.htr(14232)]?.toString(), it)
                } ?: Tasks.forResult(false)
                consumed.continueWith { code }
            }
            .addOnFailureListener { e ->
                val kept = (e as? PaymentException2)?.receiptInfo
                if (kept != null) {
                    retryScheduler.handleReceiptFailure(kept, e.isCancelled)
                }
            }

    /**
     * The outcome of one purchase, reported to the listeners set on it: success with the verified
     * code, or failure with its exception, then completion. Listeners set after the outcome hear it
     * at once.
     */
    class PurchaseRequest(private val paymentInfo: PaymentInfo) {
        private var successListener: ((Any) -> Unit)? = null
        private var failureListener: ((PaymentInfo, Exception) -> Unit)? = null
        private var completeListener: ((PaymentInfo, Boolean) -> Unit)? = null
        private var result: Any? = null
        private var error: Exception? = null

        @Suppress("UNCHECKED_CAST")
        fun <T> onSuccess(listener: (T) -> Unit): PurchaseRequest {
            successListener = { listener(it as T) }
            result?.let { successListener?.invoke(it) }
            return this
        }

        fun onFailure(listener: (PaymentInfo, Exception) -> Unit): PurchaseRequest {
            failureListener = listener
            error?.let { listener(paymentInfo, it) }
            return this
        }

        fun onComplete(listener: (PaymentInfo, Boolean) -> Unit): PurchaseRequest {
            completeListener = listener
            if (result != null || error != null) listener(paymentInfo, result != null)
            return this
        }

        internal fun succeed(value: Any) {
            result = value
            successListener?.invoke(value)
            completeListener?.invoke(paymentInfo, true)
        }

        internal fun fail(e: Exception) {
            error = e
            failureListener?.invoke(paymentInfo, e)
            completeListener?.invoke(paymentInfo, false)
        }
    }

    companion object {
        /** The server's code for a verified receipt or registered reward. */
        const val VERIFIED = 1

        // The keys of this manager's own receipt fields.
        const val ORDER_NUMBER = "orderNumber"
        const val PURCHASE_TOKEN = "purchaseToken"
        const val PURCHASE_DATA = "purchaseData"
        const val SIGNATURE = "signature"
    }
}
