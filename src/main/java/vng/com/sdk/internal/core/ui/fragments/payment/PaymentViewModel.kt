/*
 * Drives the payment screen. Each public action turns loading on, calls one PaymentManager
 * operation, and on the result turns loading off and sends events on shared flows that the
 * fragment collects. restoreState has to run before the actions, because it fills session,
 * paymentInfo, rewardInfo and productIds from the saved state. Loading is a StateFlow that always
 * holds its latest pair. Results, messages, close and cancel signals are one-shot SharedFlow
 * events, launched in viewModelScope, and each helper's order decides the order collectors see
 * them.
 */
package vng.com.sdk.internal.core.ui.fragments.payment

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.guard.NativeCrypto
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import vng.com.sdk.R
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.core.data.models.SkuDetails
import vng.com.sdk.internal.ActionType
import vng.com.sdk.internal.ErrorMessages
import vng.com.sdk.internal.ExtendInfo
import vng.com.sdk.internal.PaymentException
import vng.com.sdk.internal.SdkError
import vng.com.sdk.internal.core.helper.extensions.emitValue
import vng.com.sdk.internal.core.helper.extensions.getString
import vng.com.sdk.internal.core.payment.PaymentManager
import vng.com.sdk.internal.core.ui.base.UseCaseViewModel

class PaymentViewModel @Inject constructor(
    private val paymentManager: PaymentManager
) : UseCaseViewModel() {

    /**
     * The first value says whether loading is on and the second carries a text. Every path other
     * than payPurchase's String result resets it to (false, "").
     */
    private val _loadingState = MutableStateFlow(Pair(false, ""))
    val loadingStateFlow: StateFlow<Pair<Boolean, String>> = _loadingState.asStateFlow()

    /**
     * These SharedFlows have no replay, so an event emitted while nothing collects is not kept.
     * The loading StateFlow differs here because it keeps its value.
     */
    private val _purchaseSuccess = MutableSharedFlow<Boolean>()
    val successFlow: SharedFlow<Boolean> = _purchaseSuccess.asSharedFlow()

    private val _messageFlow = MutableSharedFlow<String>()
    val messageFlow: SharedFlow<String> = _messageFlow.asSharedFlow()

    private val _closeSdk = MutableSharedFlow<Boolean>()
    val closeFlow: SharedFlow<Boolean> = _closeSdk.asSharedFlow()

    private val _cancelPurchase = MutableSharedFlow<Boolean>()
    val cancelFlow: SharedFlow<Boolean> = _cancelPurchase.asSharedFlow()

    private val _skuFlow = MutableSharedFlow<List<SkuDetails>>()
    val skuFlow: SharedFlow<List<SkuDetails>> = _skuFlow.asSharedFlow()

    /**
     * Type of session.
     */
    lateinit var session: ActionType

    /**
     * Information of the payment to process.
     * @see [PaymentInfo]
     */
    var paymentInfo: PaymentInfo? = null

    /**
     * Information of the reward to claim.
     * @see [RewardInfo]
     */
    var rewardInfo: RewardInfo? = null
    /**
     * Passed to querySkuDetails. It stays empty until restoreState finds a list under its key.
     */
    private var productIds = arrayListOf<String>()

    /**
     * A non-null success result reports true on successFlow. A failure reports false and puts the
     * exception message on messageFlow.
     */
    fun checkPurchase() {
        _loadingState.value = Pair(true, "")
        paymentManager
            .queryPurchases()
            .addOnSuccessListener {
                emitMessage(it != null)
            }
            .addOnFailureListener {
                emitMessage(false, it.message)
            }
            .addOnCompleteListener {
                _loadingState.value = Pair(false, "")
            }
    }

    /**
     * A null success list is emitted as an empty list. A failure passes a message, so emitSkus
     * sends that message and close(false) and sends no list. The SKU_DETAILS_ERROR text is used
     * only when the exception has no message.
     */
    fun loadSkuDetails() {
        _loadingState.value = Pair(true, "")
        paymentManager
            .querySkuDetails(productIds)
            .addOnSuccessListener {
                emitSkus(it ?: emptyList())
            }
            .addOnFailureListener {
                emitSkus(emptyList(), it.message ?: ErrorMessages.get(ExtendInfo(SdkError.SKU_DETAILS_ERROR.code)))
            }
            .addOnCompleteListener {
                _loadingState.value = Pair(false, "")
            }
    }

    /**
     * Without paymentInfo, no purchase starts and only showLoading runs. A String success result
     * keeps the flag true and shows that string as the loading text, and nothing is closed. Any
     * other success result shows the success message and then closes with true.
     */
    fun payPurchase() {
        paymentInfo?.let {
            _loadingState.value = Pair(true, "")
            paymentManager
                .purchase(it)
                .onSuccess<Any> { result ->
                    if (result is String) {
                        _loadingState.value = Pair(true, result)
                    } else {
                        emitResult(true, getString(R.string.purchaseSuccessfullyMessage))
                    }
                }
                .onFailure { _, e ->
                    emitResult(false, e.message ?: ErrorMessages.get(ExtendInfo(SdkError.PURCHASE_ERROR.code)))
                }
                .onComplete { _, _ ->
                    _loadingState.value = Pair(false, "")
                }
        } ?: run {
            showLoading()
        }
    }

    /**
     * Does nothing when rewardInfo is null. A PaymentException failure passes its own isCancelled
     * flag, while any other throwable is reported with cancel set to true.
     */
    fun claimReward() {
        rewardInfo?.let {
            _loadingState.value = Pair(true, "")
            paymentManager
                .claim(it)
                .addOnSuccessListener {
                    emitStatusAndMessage(true, false, it)
                }
                .addOnFailureListener { t ->
                    when (t) {
                        is PaymentException -> {
                            emitStatusAndMessage(false, t.isCancelled, t.message)
                        }

                        else -> {
                            emitStatusAndMessage(false, true, t.message)
                        }
                    }
                }
                .addOnCompleteListener {
                    _loadingState.value = Pair(false, "")
                }
        }
    }

    /**
     * If no session is stored, this calls showLoading and returns early. session then stays
     * uninitialized and the other fields keep their values. A missing product list falls back to
     * an empty list.
     */
    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)
        session = savedStateHandle.get<ActionType>(NativeCrypto.decrypt(18333))
            ?: return showLoading()
        paymentInfo = savedStateHandle.get<PaymentInfo>(NativeCrypto.decrypt(18334))
        rewardInfo = savedStateHandle.get<RewardInfo>(NativeCrypto.decrypt(18335))
        productIds = savedStateHandle.get<ArrayList<String>>(NativeCrypto.decrypt(18336)) ?: arrayListOf()
    }

    /**
     * Emits the message before the close signal, so collectors receive the text first.
     */
    private fun emitResult(result: Boolean, message: String) {
        _loadingState.value = Pair(false, "")
        viewModelScope.launch {
            _messageFlow.emitValue(message)
            _closeSdk.emitValue(result)
        }
    }

    /**
     * A null message is sent as an empty string, before the success flag.
     */
    private fun emitMessage(result: Boolean, message: String? = null) {
        _loadingState.value = Pair(false, "")
        viewModelScope.launch {
            _messageFlow.emitValue(message.orEmpty())
            _purchaseSuccess.emitValue(result)
        }
    }

    /**
     * Within one coroutine this sends cancel, then close, then the message.
     */
    private fun emitStatusAndMessage(
        result: Boolean,
        cancel: Boolean,
        message: String? = null
    ) {
        _loadingState.value = Pair(false, "")
        viewModelScope.launch {
            _cancelPurchase.emitValue(cancel)
            _closeSdk.emitValue(result)
            _messageFlow.emitValue(message.orEmpty())
        }
    }

    /**
     * For example, a failure with message "timeout" emits "timeout" and then close(false), and
     * skuFlow gets nothing. A blank message counts as success, so in that case the list is
     * emitted.
     */
    private fun emitSkus(skus: List<SkuDetails>, message: String? = null) {
        _loadingState.value = Pair(false, "")
        viewModelScope.launch {
            // A non-blank message means the query failed.
            when {
                message.isNullOrBlank() -> {
                    _skuFlow.emitValue(skus)
                }

                else -> {
                    _messageFlow.emitValue(message)
                    _closeSdk.emitValue(false)
                }
            }
        }
    }
}
