/*
 * Wraps the Play Billing client for in-app purchases and turns each callback-based billing call
 * into a Play services Task. Every public operation first waits on connectBillingClient, which
 * runs on an IO coroutine under a mutex so only one connection attempt proceeds at a time. It then
 * issues its query, purchase, acknowledge or consume call and completes its own task source. A
 * purchase begins in launchPurchaseFlow, which records the expected item and order number in
 * pendingPurchase; the outcome arrives through the client's purchase listener in
 * handlePurchaseUpdate, which acknowledges purchases via buildReceiptBatch, reports analytics and
 * settles the recorded task. Every task source is tied to a cancellation token, and onCleared
 * cancels them all, cancels the connection jobs and ends the billing connection.
 */
package vng.com.sdk.internal.core.payment

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import vng.com.sdk.VGSDKAnalytics
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.SkuDetails
import vng.com.sdk.core.enums.IAPStatus
import vng.com.sdk.internal.BasePaymentHandler
import vng.com.sdk.internal.ErrorCode
import vng.com.sdk.internal.ErrorReason
import vng.com.sdk.internal.ExtendInfo
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.PurchaseException
import vng.com.sdk.internal.PurchaseException2
import vng.com.sdk.internal.TaskGroup
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.extensions.isMissing
import vng.com.sdk.internal.core.helper.extensions.isPresent
import vng.com.sdk.internal.core.helper.extensions.logError
import vng.com.sdk.internal.core.helper.extensions.mapIfPresent
import vng.com.sdk.internal.core.payment.models.ReceiptStore
import app.guard.rhla

/**
 * Takes the local receipt store, which is used only when a consume reports the item as not owned
 * and the matching local receipt has to be dropped.
 */
internal class GooglePlayBilling(private val receiptInfo: ReceiptStore) : BasePaymentHandler() {

    /**
     * Built once per handler from the application context; its purchase listener sends every
     * purchase update, whether from a flow started here or not, into handlePurchaseUpdate.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(
        SdkCore.getInstance().getAppContext()
    ).enablePendingPurchases().setListener { billingResult, purchase ->
        handlePurchaseUpdate(billingResult, purchase)
    }.build()
    /**
     * Holds one token source for each task created by createTaskSource; the list only grows until
     * onCleared cancels and clears it.
     */
    private val cancellationSources = ArrayList<CancellationTokenSource>()

    /**
     * Holds the connection jobs launched by connectBillingClient, so that onCleared can cancel any
     * still waiting on the mutex or on the setup callback.
     */
    private val jobs = ArrayList<Job>()

    /**
     * Creates a task source bound to a fresh cancellation token and records the token source, so
     * onCleared can move every unfinished task to the cancelled state; once cancelled, the task is
     * complete and a later setResult on it would throw.
     */
    private fun <T> createTaskSource(): TaskCompletionSource<T> {
        val cancellationSource = CancellationTokenSource()
        val source = TaskCompletionSource<T>(cancellationSource.token)
        cancellationSources.add(cancellationSource)
        return source
    }

    private fun connectBillingClient(): Task<BillingClient> {
        val source = createTaskSource<BillingClient>()
        // The connection runs on an IO coroutine, so callers get a Task back at once; listeners
        // added with addOnSuccessListener and no executor run on the main thread.
        jobs.add(CoroutineScope(Dispatchers.IO).launch {
            // Holding the mutex serialises callers: if two operations start together, the second
            // waits until the first finishes setup and then finds isReady true, so startConnection
            // is not entered twice at the same time.
            mutex.withLock {
                try {
                    if (billingClient.isReady) {
                        source.setResult(billingClient)
                    } else {
                        // suspendCoroutine bridges the listener callback: the coroutine stays
                        // suspended until onBillingSetupFinished resumes it with the client or
                        // with an exception, which the catch below turns into a failed task.
                        val result = suspendCoroutine<BillingClient> { continuation ->
                            billingClient.startConnection(object : BillingClientStateListener {
                                // Đánh dấu continuation đã được resume hay chưa.
                                var alreadyResumed = false

                                // Only logs; the continuation is resumed solely from
                                // onBillingSetupFinished.
                                override fun onBillingServiceDisconnected() {
                                    Logger2.log(
                                        rhla.htr(17161),
                                        rhla.htr(17162)
                                    )
                                }

                                override fun onBillingSetupFinished(billingResult: BillingResult) {
                                    Logger2.log(rhla.htr(17165), rhla.htr(17164) + billingResult)
                                    // Chỉ cho phép resume một lần — các callback
                                    // trễ sẽ bị bỏ qua.
                                    if (alreadyResumed) return
                                    // Set before resuming because resuming the same continuation
                                    // twice throws IllegalStateException.
                                    alreadyResumed = true
                                    // Any code other than OK, for example SERVICE_UNAVAILABLE,
                                    // fails the connection with BILLING_SETUP_FAILED.
                                    if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                                        continuation.resumeWithException(Exception(ErrorCode.BILLING_SETUP_FAILED.message()))
                                    } else {
                                        continuation.resume(billingClient)
                                    }
                                }
                            })
                        }
                        source.setResult(result)
                    }
                } catch (ex: Exception) {
                    ex.logError()
                    source.setException(ex)
                }
            }
        })

        return source.task
    }

    /**
     * Fetches the purchases the Play store currently holds for the product type given by
     * rhla.htr(9027). A non-OK response fails the task with BILLING_ERROR carrying the
     * QUERY_PURCHASES_FAILED reason, and a connection failure is passed on unchanged.
     */
    override fun queryAllPurchases(): Task<List<Purchase>> {
        Logger2.log(
                rhla.htr(281),
                rhla.htr(282)
        )
        val source = createTaskSource<List<Purchase>>()
        // Purchases are queried only after the connection task succeeds; if connecting fails, the
        // failure listener below passes that exception on as this task's failure.
        connectBillingClient().addOnSuccessListener { client ->
            val params = QueryPurchasesParams.newBuilder()
                .setProductType(rhla.htr(9027))
                .build()
            client.queryPurchasesAsync(params) { result, purchases ->
                when (result.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        Logger2.log(rhla.htr(9024), rhla.htr(9025) + purchases.size + " " + purchases)
                        source.setResult(purchases)
                    }
                    else -> {
                        Logger2.log(rhla.htr(9024), rhla.htr(9026))
                        source.setException(
                            Exception(
                                ErrorCode.BILLING_ERROR.messageWith(
                                    ExtendInfo(
                                        ErrorReason.QUERY_PURCHASES_FAILED.code
                                    )
                                )
                            )
                        )
                    }
                }
            }
        }.addOnFailureListener {
            Logger2.log(
                    rhla.htr(242),
                    rhla.htr(243)
            )
            source.setException(it)
        }
        return source.task
    }

    /**
     * Returns the first owned purchase for which isMissing reports both the order id and the
     * developer payload as missing, or null when no purchase matches or the list is empty.
     */
    override fun queryLatestPurchase(): Task<Purchase?> {
        val source = createTaskSource<Purchase?>()
        connectBillingClient().addOnSuccessListener { billingClient ->
            val params = QueryPurchasesParams.newBuilder()
                .setProductType(rhla.htr(9042))
                .build()
            billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
                val latestPurchase = purchases
                    .filter { it.orderId.isMissing() && it.developerPayload.isMissing() }
                    .firstOrNull()
                source.setResult(latestPurchase)
            }
        }.addOnFailureListener {
            source.setException(it)
        }
        return source.task
    }

    /**
     * Maps Play product details to the SDK's SkuDetails for reporting. A non-OK response is not
     * treated as an error and yields an empty list, so a caller such as reportSkus then reports
     * nothing.
     */
    override fun querySkuDetails(items: List<String>): Task<List<SkuDetails>> {
        val source = createTaskSource<List<SkuDetails>>()
        connectBillingClient().addOnSuccessListener { billingClient ->
            val productList = ArrayList<QueryProductDetailsParams.Product>()
            for (itemId in items) {
                productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(itemId)
                        .setProductType(rhla.htr(8992))
                        .build()
                )
            }

            val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
            billingClient.queryProductDetailsAsync(params) { billingResult, detailsList ->
                val skuDetailsList = ArrayList<SkuDetails>()
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    for (productDetail in detailsList) {
                        // A product without a one-time offer gets empty strings and a price of
                        // "0". The micros value is passed through undivided, so 1990000 micros
                        // becomes the string "1990000".
                        skuDetailsList.add(
                            SkuDetails(
                                productDetail.productId,
                                productDetail.productType,
                                productDetail.oneTimePurchaseOfferDetails?.formattedPrice ?: "",
                                (productDetail.oneTimePurchaseOfferDetails?.priceAmountMicros
                                    ?: 0L).toString(),
                                productDetail.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: "",
                                productDetail.title,
                                productDetail.description
                            )
                        )
                    }
                }
                // The source may already be complete if onCleared cancelled its token; setResult
                // on a completed source would throw, so in that case the result is dropped.
                if (!source.task.isComplete) {
                    source.setResult(skuDetailsList)
                }
            }
        }.addOnFailureListener {
            source.setException(it)
        }
        return source.task
    }

    /**
     * Guards connectBillingClient; it is declared here but initialised during construction, before
     * any method can use it.
     */
    private val mutex = Mutex()

    /**
     * Fetches raw ProductDetails for launching a flow; unlike querySkuDetails, a non-OK response
     * fails the task with QUERY_PRODUCT_DETAILS_FAILED.
     */
    private fun queryProductDetailsList(items: List<String>): Task<List<ProductDetails>> {
        val source = createTaskSource<List<ProductDetails>>()

        val str = rhla.htr(234) + items
        Logger2.log(
                rhla.htr(235),
                str
        )

        connectBillingClient().addOnSuccessListener { billingClient ->

            val productList = ArrayList<QueryProductDetailsParams.Product>()
            for (itemId in items) {
                productList.add(
                    QueryProductDetailsParams.Product.newBuilder().setProductId(itemId)
                        .setProductType(rhla.htr(9062)).build()
                )
            }
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

            billingClient.queryProductDetailsAsync(params) { billingResult, detailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Logger2.log(
                            rhla.htr(9059),
                            rhla.htr(9060) + detailsList
                    )
                    source.setResult(detailsList)
                } else {
                    Logger2.log(
                            rhla.htr(9059),
                            rhla.htr(9061) + items
                    )
                    source.setException(
                        Exception(
                            ErrorCode.BILLING_ERROR.messageWith(
                                ExtendInfo(ErrorReason.QUERY_PRODUCT_DETAILS_FAILED.code)
                            )
                        )
                    )
                }
            }
        }.addOnFailureListener { ex ->
            Logger2.log(
                rhla.htr(218),
                rhla.htr(217) + items
            )
            source.setException(ex)
        }

        return source.task
    }

    /**
     * Resolves the ProductDetails to launch a purchase with, but first refuses if the item is
     * already owned: an existing purchase of the item fails the task with a PurchaseException that
     * carries that purchase, so a caller can consume or acknowledge it before trying again.
     */
    override fun fetchProductDetails(paymentInfo: PaymentInfo): Task<ProductDetails> {
        val str = rhla.htr(275) + paymentInfo.itemID
        Logger2.log(
                rhla.htr(276),
                str
        )

        val source = createTaskSource<ProductDetails>()

        queryAllPurchases().addOnSuccessListener { purchases ->
            Logger2.log(
                    rhla.htr(8961),
                    rhla.htr(8960) + paymentInfo.itemID
            )
            // Any purchase whose products list contains the item id counts, even when that
            // purchase also includes other products.
            val existingPurchase = purchases?.firstOrNull { it.products.contains(paymentInfo.itemID) }
            if (existingPurchase != null) {
                source.setException(
                    PurchaseException(
                        ErrorCode.UNCONSUMED_PURCHASE.message(),
                        existingPurchase
                    )
                )
            } else {
                queryProductDetailsList(listOf(paymentInfo.itemID)).addOnSuccessListener { detailsList ->
                    val productDetails = detailsList?.firstOrNull { it.productId == paymentInfo.itemID }
                    if (productDetails != null) {
                        source.setResult(productDetails)
                    } else {
                        source.setException(Exception(ErrorCode.PRODUCT_NOT_FOUND.message()))
                    }
                }.addOnFailureListener { source.setException(it) }
            }
        }.addOnFailureListener {
            source.setException(it)
        }

        return source.task
    }

    /**
     * The one purchase flow in progress: a map holding the item id and the order number under two
     * rhla.htr keys, plus the task that handlePurchaseUpdate settles. A new launch replaces any
     * earlier entry, and the handler resets the field to null once it settles the task.
     */
    private var pendingPurchase: Pair<HashMap<String, Any?>, TaskCompletionSource<Purchase?>>? =
        null

    /**
     * Opens the Play purchase screen for one product and returns a task that handlePurchaseUpdate
     * completes later, not the launch call. The flow is launched only when the activity tracker
     * reports a current activity.
     */
    override fun launchPurchaseFlow(
        productDetails: ProductDetails,
        paymentInfo: PaymentInfo,
        orderNumber: Long
    ): Task<Purchase?> {
        val source = createTaskSource<Purchase?>()

        // Recorded before launching, so the listener can find the expected item when the update
        // arrives. orderNumber is stored as a Long and read back with toString, so 1024 becomes
        // "1024".
        pendingPurchase = Pair(hashMapOf(rhla.htr(224) to paymentInfo.itemID,
            rhla.htr(225) to orderNumber
        ), source)

        SdkCore.getInstance().getActivityTracker().getCurrentActivity()?.let { activity: Activity ->
            connectBillingClient().addOnSuccessListener { billingClient ->
                val productDetailsParamsList = ArrayList<BillingFlowParams.ProductDetailsParams>()
                val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build()
                productDetailsParamsList.add(productDetailsParams)

                val builder = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .setObfuscatedAccountId(orderNumber.toString())

                // The profile id is set only when both the client key and the secret key are
                // present.
                if (paymentInfo.clientKey.isPresent() && paymentInfo.secretKey.isPresent()) {
                    builder.setObfuscatedProfileId(rhla.htr(9035))
                }

                val billingFlowParams = builder.build()
                // The task is settled from handlePurchaseUpdate when the purchase listener fires,
                // not from the value this call returns.
                billingClient.launchBillingFlow(activity, billingFlowParams)
            }.addOnFailureListener {
                source.setException(it)
            }
        }
        return source.task
    }

    override fun acknowledgePurchase(purchase: Purchase): Task<Purchase?> {
        val source = createTaskSource<Purchase?>()
        Logger2.log(
                rhla.htr(263),
                rhla.htr(262) + purchase.products
        )
        // When there are no accountIdentifiers, the ?. chain hands isMissing a null.
        if (purchase.accountIdentifiers?.obfuscatedAccountId.isMissing()) {
            Logger2.log(
                    rhla.htr(263),
                    rhla.htr(264) + purchase.products + rhla.htr(265) + (purchase.orderId.mapIfPresent {
                        rhla.htr(9204)
                    } ?: rhla.htr(266))
            )
            source.setException(
                PurchaseException2(
                    ErrorCode.INVALID_ACCOUNT_ID.message(),
                    purchase
                )
            )
        } else if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            Logger2.log(
                    rhla.htr(263),
                    rhla.htr(264) + purchase.products + rhla.htr(267)
            )
            source.setException(
                PurchaseException2(
                    ErrorCode.PURCHASE_NOT_COMPLETED.message(),
                    purchase
                )
            )
        } else {
            if (!purchase.isAcknowledged) {

                connectBillingClient().addOnSuccessListener { billingClient ->

                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()

                    // Completes the task with the purchase that was passed in, so the caller gets
                    // back the same object.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams) {
                        Logger2.log(
                                rhla.htr(9203),
                                rhla.htr(9201) + purchase.products + rhla.htr(9202)
                        )
                        source.setResult(purchase)
                    }
                }.addOnFailureListener { error ->
                    Logger2.log(
                            rhla.htr(206),
                            rhla.htr(204) + purchase.products + rhla.htr(205) + error.message + '}'
                    )
                    // Connection failures are also wrapped in PurchaseException2, so the batch
                    // failure listener in handlePurchaseUpdate can see which purchase failed.
                    source.setException(PurchaseException2(error.message, purchase))
                }
            } else {
                Logger2.log(
                        rhla.htr(263),
                        rhla.htr(264) + purchase.products + rhla.htr(268)
                )
                source.setResult(purchase)
            }
        }

        return source.task
    }

    /**
     * Starts one acknowledgePurchase per purchase and gathers the tasks in a TaskGroup sized to
     * the list; an empty list creates a group with a count of zero.
     */
    override fun buildReceiptBatch(purchases: List<Purchase>): TaskGroup {
        val entryCount = purchases.size
        val taskGroup = TaskGroup(entryCount)
        for (purchase in purchases) {
            val task = acknowledgePurchase(purchase)
            taskGroup.addTask(task)
        }
        return taskGroup
    }

    /**
     * Consumes a purchase by token so the item can be bought again. OK and ITEM_ALREADY_OWNED both
     * complete the task with true; any other code fails it with BILLING_ERROR and the
     * CONSUME_FAILED reason.
     */
    override fun consumePurchase(itemId: String?, purchaseToken: String): Task<Boolean> {
        Logger2.log(
            rhla.htr(272),
            rhla.htr(271) + purchaseToken
        )
        val source = createTaskSource<Boolean>()
        connectBillingClient().addOnSuccessListener { billingClient ->
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()
            billingClient.consumeAsync(consumeParams) { billingResult, _ ->
                when (billingResult.responseCode) {
                    BillingResponseCode.OK, BillingResponseCode.ITEM_ALREADY_OWNED -> {
                        Logger2.log(
                                rhla.htr(9001),
                            rhla.htr(9005) + purchaseToken
                        )
                        source.setResult(true)
                    }

                    else -> {
                        Logger2.log(
                                rhla.htr(9001),
                            rhla.htr(9002) + purchaseToken + rhla.htr(9003) + billingResult.debugMessage + rhla.htr(9004) + billingResult.responseCode
                        )
                        // On ITEM_NOT_OWNED with a known item id, the code checks the owned
                        // purchases again in the background and, if none contains the item,
                        // deletes the matching local receipt; this clean-up does not change the
                        // failed result below.
                        if (billingResult.responseCode == BillingResponseCode.ITEM_NOT_OWNED) {
                            if (itemId != null) {
                                CoroutineScope(Dispatchers.IO).launch {
                                    queryAllPurchases().addOnSuccessListener {
                                        if (it?.firstOrNull { it.products.contains(itemId) } == null) {
                                            val localReceipt = receiptInfo.findReceiptByItemId(itemId)
                                            localReceipt?.let {
                                                receiptInfo.removeReceipt(
                                                    rhla.htr(14271),
                                                    it
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        source.setException(
                            Exception(
                                ErrorCode.BILLING_ERROR.messageWith(
                                    ExtendInfo(
                                        ErrorReason.CONSUME_FAILED.code
                                    )
                                )
                            )
                        )
                    }
                }
            }
        }.addOnFailureListener { exception ->
            Logger2.log(
                rhla.htr(213),
                rhla.htr(212) + purchaseToken
            )
            source.setException(exception)
        }
        return source.task
    }

    /**
     * Receives every purchase update from the billing client. With a pending flow, USER_CANCELED,
     * ITEM_ALREADY_OWNED and ERROR fail its task with matching codes, and so does a null or empty
     * purchase list; each of these cases also reports the item to analytics as CANCELED or FAILED.
     * Otherwise the purchases are acknowledged, and the task is completed by an acknowledged
     * purchase, or failed by an acknowledge failure, whose products include the expected item.
     */
    private fun handlePurchaseUpdate(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (pendingPurchase != null) {
            val purchaseDataMap = pendingPurchase!!.first
            val taskSource = pendingPurchase!!.second
            val itemId = purchaseDataMap[rhla.htr(
                224
            )].toString()
            val orderNumber = purchaseDataMap[rhla.htr(
                225
            )].toString()

            // Logs the purchased products, or the pending item id when the list is null or blank;
            // for one purchase with products gem_a and gem_b the text is "gem_a gem_b".
            Logger2.info(
                rhla.htr(226),
                rhla.htr(227) + (purchases?.fold("") { acc, purchase ->
                    acc + purchase.products.fold("") { innerAcc, product ->
                        innerAcc + "$product "
                    }.trim()
                }.takeIf { !it.isNullOrBlank() } ?: itemId) + rhla.htr(223) + billingResult.responseCode
            )

            // The branches are tested in order, so the three error codes win over the purchase
            // list, and OK with an empty list ends in NO_PURCHASE; only a response outside those
            // three codes with at least one purchase, such as OK with one purchase, reaches the
            // acknowledge branch.
            when {
                billingResult.responseCode == BillingResponseCode.USER_CANCELED -> {
                    querySkuDetails(listOf(itemId)).addOnSuccessListener {
                        reportSkus(it, orderNumber, IAPStatus.CANCELED)
                    }
                    taskSource.setException(Exception(ErrorCode.PURCHASE_CANCELED.message()))
                    pendingPurchase = null
                }

                billingResult.responseCode == BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    querySkuDetails(listOf(itemId)).addOnSuccessListener {
                        reportSkus(it, orderNumber, IAPStatus.FAILED)
                    }
                    taskSource.setException(Exception(ErrorCode.ITEM_ALREADY_OWNED.message()))
                    pendingPurchase = null
                }

                billingResult.responseCode == BillingResponseCode.ERROR -> {
                    querySkuDetails(listOf(itemId)).addOnSuccessListener {
                        reportSkus(it, orderNumber, IAPStatus.FAILED)
                    }
                    taskSource.setException(Exception(ErrorCode.PURCHASE_ERROR.message()))
                    pendingPurchase = null
                }

                purchases.isNullOrEmpty() -> {
                    querySkuDetails(listOf(itemId)).addOnSuccessListener {
                        reportSkus(it, orderNumber, IAPStatus.FAILED)
                    }
                    taskSource.setException(Exception(ErrorCode.NO_PURCHASE.message()))
                    pendingPurchase = null
                }

                else -> {
                    // The batch may hold purchases for other items; those are acknowledged too,
                    // but only the one matching itemId completes the pending task. pendingPurchase
                    // is read again here because an earlier result may already have cleared it.
                    buildReceiptBatch(purchases).addSuccessListener { result ->
                        if (result is Purchase) {
                            pendingPurchase?.let { pairData ->
                                val task = pairData.second

                                result.products?.let { productList ->
                                    if (productList.contains(itemId)) {

                                        querySkuDetails(productList).addOnSuccessListener {
                                            // Success analytics use the Play order id, falling
                                            // back to an empty string when it is null, whereas the
                                            // cancel and failure reports use the SDK order number.
                                            reportSkus(it, result.orderId ?: "", IAPStatus.SUCCESS)
                                        }

                                        task.setResult(result)
                                        pendingPurchase = null
                                    }
                                }
                            }
                        }
                    }.addFailureListener { _, exception ->
                        if (exception is PurchaseException2) {
                            // acknowledgePurchase wraps each of its failures in
                            // PurchaseException2, which carries the purchase that is matched
                            // against the expected item here.
                            pendingPurchase?.let { pairData ->
                                val task = pairData.second

                                val purchase = exception.purchase
                                val itemContains = purchase?.products?.contains(itemId)

                                if (itemContains == true) {
                                    task.setException(exception)
                                    pendingPurchase = null
                                }
                            }
                        }

                    }
                }
            }
        } else {
            // With no pending flow, any delivered purchases are still acknowledged; the returned
            // TaskGroup is not observed, so the outcome shows only in the acknowledge logs.
            if (purchases?.isNotEmpty() == true) {
                val itemIds = purchases.fold("") { acc, purchase ->
                    acc + purchase.products.fold("") { innerAcc, product ->
                        innerAcc + "$product "
                    }.trim()
                }.takeIf { it.isNotBlank() }
                Logger2.info(
                    rhla.htr(228),
                    rhla.htr(229) + itemIds + rhla.htr(223) + billingResult.responseCode
                )
                buildReceiptBatch(purchases)
            }
        }
    }

    /**
     * Sends one analytics event per SKU with the given order number and status; null sku, price or
     * currency fields are sent as empty strings, and an empty list sends nothing.
     */
    private fun reportSkus(list: List<SkuDetails>, orderNumber: String, statusCode: IAPStatus) {
        for (skuDetails in list) {
            VGSDKAnalytics.iapPurchasedStatusItem(
                skuDetails.sku ?: "",
                itemPrice = skuDetails.price ?: "",
                itemCurrency = skuDetails.currency ?: "",
                orderNumber,
                statusCode
            )
        }
    }

    /**
     * Cancelling the token sources first moves every unfinished task to cancelled; the connection
     * jobs are then cancelled, and endConnection closes the billing client.
     */
    override fun onCleared() {
        super.onCleared()
        for (source in cancellationSources) {
            source.cancel()
        }
        cancellationSources.clear()
        for (job in jobs) {
            job.cancel()
        }
        jobs.clear()
        billingClient.endConnection()
    }
}
