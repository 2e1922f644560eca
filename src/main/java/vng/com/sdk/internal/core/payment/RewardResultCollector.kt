/*
 * Completes a reward-registration task from a flow of string resources. A success yields the
 * response code paired with the data, and HTTP and client failures become exceptions carrying
 * their error. Idle leaves the task pending and shows a one-button OK dialog whose action,
 * RetryRewardAction, calls registerReward again with the same inputs.
 */
package vng.com.sdk.internal.core.payment

import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.TaskCompletionSource
import kotlinx.coroutines.flow.FlowCollector
import vng.com.sdk.R
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.internal.DialogBuilder
import vng.com.sdk.internal.core.helper.extensions.StringExtensions
import vng.com.sdk.internal.core.ui.ButtonDialogManager
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.ui.base.BaseDialog

internal class RewardResultCollector(
    private val paymentHandler: PaymentHandler,
    private val rewardInfo: RewardInfo,
    private val purchase: Purchase,
    private val source: TaskCompletionSource<Pair<Int, String>>,
) : FlowCollector<Resource<String>> {
    override suspend fun emit(value: Resource<String>) {
        // Built on every emission, though only the Idle branch shows it.
        val buttons: Array<BaseDialog.DialogButton> = arrayOf(
            DialogBuilder.createButton(
                BaseDialog.DialogMessage(StringExtensions.getString(R.string.ok)),
                -1,
                false,
                BaseDialog.DialogButton(0)
            ).withBackground(R.drawable.sdk_diablog_button)
        )

        // The retry runs with a new task and collector, so this source completes only if this flow
        // later emits a terminal state.
        if (value is Resource.Idle) {
            ButtonDialogManager.instance.showButtons(
                buttons,
                RetryRewardAction(paymentHandler, rewardInfo, purchase)
            )
        }

        if (value is Resource.Success) {
            source.setResult(Pair(value.code, value.data))
        }
        if (value is Resource.HttpFailure) {
            source.setException(Exception(value.error))
        }
        if (value is Resource.ClientError) {
            source.setException(Exception(value.error))
        }
    }
}
