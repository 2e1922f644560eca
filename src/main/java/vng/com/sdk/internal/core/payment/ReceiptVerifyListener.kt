/*
 * Forwards the outcome of a retried verification task into an earlier TaskCompletionSource. A
 * successful result is copied, and a failure reuses the task's exception. When there is no
 * exception, as with a cancelled task, it fails with ErrorCode11 as a PaymentException2 carrying
 * the receipt.
 */
package vng.com.sdk.internal.core.payment

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import vng.com.sdk.internal.ErrorMessages
import vng.com.sdk.internal.ExtendInfo
import vng.com.sdk.internal.PaymentException2
import vng.com.sdk.internal.SdkError
import vng.com.sdk.internal.core.data.models.ReceiptInfo

internal class ReceiptVerifyListener(
    private val source: TaskCompletionSource<Int>,
    private val info: ReceiptInfo,
) : OnCompleteListener<Int> {

    override fun onComplete(task: Task<Int>) {
        if (task.isSuccessful) {
            source.setResult(task.result)
        } else {
            source.setException(task.exception ?: PaymentException2(
                ErrorMessages.General.format(ExtendInfo(SdkError.ErrorCode11.code)),
                false,
                info))
        }
    }
}
