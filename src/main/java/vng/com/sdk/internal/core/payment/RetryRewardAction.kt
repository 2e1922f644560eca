/*
 * Button action that reruns registerReward with the same reward and purchase; the pressed button
 * and the returned Task are not used.
 */
package vng.com.sdk.internal.core.payment

import com.android.billingclient.api.Purchase
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.internal.core.ui.base.BaseDialog

internal class RetryRewardAction(
    private val paymentHandler: PaymentHandler,
    private val rewardInfo: RewardInfo,
    private val purchase: Purchase,
) : (BaseDialog.DialogButton) -> Unit {
    override fun invoke(p1: BaseDialog.DialogButton) {
        paymentHandler.registerReward(rewardInfo, purchase)
    }
}
