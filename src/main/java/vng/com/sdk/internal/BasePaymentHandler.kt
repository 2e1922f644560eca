package vng.com.sdk.internal

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.Task
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.SkuDetails

/**
 * The store side of a payment: what the store holds, what it sells, and one purchase flow with its
 * acknowledgement and consumption. GooglePlayBilling is the Play Billing implementation.
 */
abstract class BasePaymentHandler {

    /** Every purchase the store still holds. */
    abstract fun queryAllPurchases(): Task<List<Purchase>>

    /** The latest purchase the store holds without an order, or null. */
    abstract fun queryLatestPurchase(): Task<Purchase?>

    abstract fun querySkuDetails(items: List<String>): Task<List<SkuDetails>>

    /** The store's product for [paymentInfo], refused while an unconsumed purchase of it exists. */
    abstract fun fetchProductDetails(paymentInfo: PaymentInfo): Task<ProductDetails>

    /** Runs the store's purchase flow for the server order [orderNumber]. */
    abstract fun launchPurchaseFlow(
        productDetails: ProductDetails,
        paymentInfo: PaymentInfo,
        orderNumber: Long
    ): Task<Purchase?>

    abstract fun acknowledgePurchase(purchase: Purchase): Task<Purchase?>

    /** One acknowledgement task per purchase, in one group. */
    abstract fun buildReceiptBatch(purchases: List<Purchase>): TaskGroup

    abstract fun consumePurchase(itemId: String?, purchaseToken: String): Task<Boolean>

    /** Releases what the handler holds; nothing to release here. */
    open fun onCleared() {
    }
}

/** The name PaymentModule provides the store handler under. */
typealias PaymentService = BasePaymentHandler
