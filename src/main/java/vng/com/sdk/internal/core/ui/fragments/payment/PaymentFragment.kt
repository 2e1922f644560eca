/*
 * Starts the payment-related work chosen by the view model's session, then waits for the view
 * model's flows to report an outcome. When an outcome arrives, it broadcasts the result through
 * BroadcastReceiverRegistry and pops the screen. PAY and LOAD_SKUS failures first show a notice
 * dialog and report only once it is confirmed. CHECK and CLAIM report at once, and a successful
 * SKU load reports its list directly. Sessions other than these four start nothing and report
 * nothing.
 */
package vng.com.sdk.internal.core.ui.fragments.payment

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.zip
import vng.com.sdk.R
import vng.com.sdk.core.data.models.SkuDetails
import vng.com.sdk.internal.ActionType
import vng.com.sdk.internal.ApiResult
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.PaymentBinding
import vng.com.sdk.internal.PurchaseResult
import kotlinx.coroutines.flow.combine
import vng.com.sdk.internal.core.helper.extensions.getString
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import app.guard.rhla

/**
 * Payment screen that runs the action of the current session and dispatches its result back through the host activity.
 */
class PaymentFragment : BaseBindingFragment<PaymentBinding, PaymentViewModel>() {

    override val viewModelClass: Class<PaymentViewModel>
        get() = PaymentViewModel::class.java

    override fun injectComponent(mainSubcomponent: MainSubcomponent) {
        mainSubcomponent.inject(this)
    }

    override fun inflateBinding(inflater: LayoutInflater): PaymentBinding {
        // The layout is inflated with no parent, so its root must be a ConstraintLayout or the
        // cast below fails.
        val view = inflater.inflate(R.layout.sdk_fragment_payment, null, false)
            ?: throw NullPointerException(rhla.htr(18373))
        return PaymentBinding(view as ConstraintLayout)
    }

    /**
     * Every call starts the session's action again, so the action runs once per relayout.
     */
    override fun relayout() {
        super.relayout()
        when (viewModel.session) {
            ActionType.PAY -> viewModel.payPurchase()
            ActionType.CHECK -> viewModel.checkPurchase()
            ActionType.CLAIM -> viewModel.claimReward()
            ActionType.LOAD_SKUS -> viewModel.loadSkuDetails()
            else -> Unit
        }
    }

    override fun observeLoading() {
        super.observeLoading()
        // zip pairs the nth message with the nth close flag, so a message alone does nothing until
        // its flag arrives.
        viewModel.messageFlow.zip(viewModel.closeFlow) { message, isClose ->
            {
                when (viewModel.session) {
                    ActionType.PAY -> {
                        showDialog(R.string.notice.getString(), message, R.string.ok.getString()) {
                            // The close flag is the purchase's outcome (as for CLAIM): confirming
                            // the dialog ends the purchase with it, a failure carrying the message.
                            sendPurchaseResult(isClose, message)
                        }
                    }

                    ActionType.LOAD_SKUS -> {
                        showDialog(R.string.notice.getString(), message, R.string.ok.getString()) {
                            // A failed query answers the caller with no products (its receiver
                            // reads a missing list as empty), then closes.
                            sendSkuDetails(emptyList())
                        }
                    }

                    else -> Unit
                }
            }
        }.onEach { action -> action.invoke() }.launchWhenResumed(viewLifecycleScope)

        // For CHECK, the success flag stands for whether an item reward exists, and it is paired
        // with its message.
        viewModel.messageFlow.zip(viewModel.successFlow) { message, isSuccess ->
            {
                when (viewModel.session) {
                    ActionType.CHECK -> sendItemReward(isSuccess, message)
                    else -> Unit
                }
            }
        }.onEach { action -> action.invoke() }.launchWhenResumed(viewLifecycleScope)

        // Unlike zip, combine emits only once all three flows have a value, then again with the
        // latest values on each later emission from any of them.
        combine(
            viewModel.messageFlow, viewModel.closeFlow, viewModel.cancelFlow
        ) { message, isClose, isCancel ->
            {
                when (viewModel.session) {
                    // The close flag is passed as the claim's success and the cancel flag as its
                    // retry flag.
                    ActionType.CLAIM -> sendRetryResult(isClose, isCancel, message)
                    else -> Unit
                }
            }
        }.onEach { action -> action.invoke() }.launchWhenResumed(viewLifecycleScope)

        // The pair's first value is the loading state, and its second is passed through to the
        // overlay unchanged.
        viewModel.loadingStateFlow
            .onEach { loading -> toggleMainOverlay(loading.first, loading.second) }
            .launchWhenResumed(viewLifecycleScope)

        // Only successful loads arrive here; the failure path above dispatches an empty list
        // instead.
        viewModel.skuFlow.onEach(::sendSkuDetails).launchWhenResumed(viewLifecycleScope)
    }

    /**
     * Dispatches the loaded SKU details and closes the screen.
     */
    private fun sendSkuDetails(result: List<SkuDetails>) {
        // With no base activity, nothing is dispatched and the screen stays.
        baseActivity?.run {
            BroadcastReceiverRegistry.getInstance(this)
                .dispatchData(ApiResult(data = result), rhla.htr(18366))
            popBackStack(true)
        }
    }

    /**
     * Dispatches the claim result together with its retry flag and closes the screen.
     */
    private fun sendRetryResult(isSuccess: Boolean, isRetry: Boolean, message: String) {
        baseActivity?.run {
            BroadcastReceiverRegistry.getInstance(this).dispatchData(
                PurchaseResult(isSuccess, message, isRetry), rhla.htr(18367)
            )
            popBackStack(true)
        }
    }

    /**
     * Dispatches whether an item reward is available and closes the screen.
     */
    private fun sendItemReward(isHasItemReward: Boolean, message: String) {
        baseActivity?.run {
            BroadcastReceiverRegistry.getInstance(this).dispatchData(
                ApiResult(data = isHasItemReward, message), rhla.htr(18368)
            )
            popBackStack(true)
        }
    }

    /**
     * Dispatches the purchase outcome, carrying the message on failure, and closes the screen.
     */
    private fun sendPurchaseResult(isSuccess: Boolean, message: String) {
        // Both outcomes use the same key, so a receiver can tell success only by the missing
        // message.
        val eventKey = rhla.htr(18369)
        if (isSuccess) {
            baseActivity?.run {
                BroadcastReceiverRegistry.getInstance(this).dispatchData(
                    ApiResult<Any>(), eventKey
                )
                popBackStack(true)
            }
        } else {
            baseActivity?.run {
                BroadcastReceiverRegistry.getInstance(this).dispatchData(
                    ApiResult<Any>(message = message), eventKey
                )
                popBackStack(true)
            }
        }
    }
}
