/*
 * Button action that reruns verifyReceipt for the same receipt with isRetry true. It chains the
 * new task into the original source through ReceiptVerifyListener, so the first caller gets the
 * retry's outcome.
 */
package vng.com.sdk.internal.core.payment

import com.google.android.gms.tasks.TaskCompletionSource
import vng.com.sdk.internal.core.data.models.ReceiptInfo
import vng.com.sdk.internal.core.ui.base.BaseDialog

internal class ReverifyAction(
    private val paymentHandler: PaymentHandler,
    private val info: ReceiptInfo,
    private val source: TaskCompletionSource<Int>,
) : (BaseDialog.DialogButton) -> Unit {
    override fun invoke(p1: BaseDialog.DialogButton) {
        paymentHandler.verifyReceipt(info, isRetry = true).addOnCompleteListener(
            ReceiptVerifyListener(source, info))
    }
}
