/*
 * Turns a receipt-verification flow into the Int task. A success with code 1 completes it. Any
 * other success, a client error or an HTTP failure fails it with PaymentException2, which carries
 * the receipt except for a non-1 success and one HTTP 200 case. Idle on a first attempt shows an
 * OK dialog that reruns verification through ReverifyAction into this same source. Idle on a retry
 * fails with ErrorCode12, so a retried verification never prompts again.
 */
package vng.com.sdk.internal.core.payment

import com.google.android.gms.tasks.TaskCompletionSource
import kotlinx.coroutines.flow.FlowCollector
import app.guard.NativeCrypto
import vng.com.sdk.R
import vng.com.sdk.internal.ErrorMessages
import vng.com.sdk.internal.ExtendInfo
import vng.com.sdk.internal.DialogBuilder
import vng.com.sdk.internal.core.ui.ButtonDialogManager
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.PaymentException2
import vng.com.sdk.internal.SdkError
import vng.com.sdk.internal.SocialResult
import vng.com.sdk.internal.core.helper.extensions.StringExtensions
import vng.com.sdk.internal.core.data.models.ReceiptInfo
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.ui.base.BaseDialog

internal class VerifyResultCollector(
    private val info: ReceiptInfo,
    private val isRetry: Boolean,
    private val source: TaskCompletionSource<Int>,
    private val paymentHandler: PaymentHandler,
) : FlowCollector<Resource<SocialResult>> {
    override suspend fun emit(value: Resource<SocialResult>) {
        Logger2.trace(NativeCrypto.htr(17835), NativeCrypto.htr(17832) + info.paramOne + NativeCrypto.htr(17833) + value + NativeCrypto.htr(17834) + isRetry)
        if (value is Resource.Success) {
            val code = value.code
            val message = value.message
            val data = value.data
            // Only code 1 counts as verified; for example, code 0 fails with the server message
            // and a null receipt.
            if (code == 1) {
                source.setResult(code)
            } else {
                source.setException(PaymentException2(message, false, null))
            }
        }
        if (value is Resource.ClientError) {
            // Client errors are the only case that passes true as the second flag.
            source.setException(PaymentException2(value.error, true, info))
        }
        if (value is Resource.HttpFailure) {
            // The receipt is only dropped for a plain HTTP 200 failure with a code other than the special one.
            source.setException(PaymentException2(value.error, false,
                if (value.code != NativeCrypto.htr(17836) && value.httpCode == 200) {
                    // For example, httpCode 200 with another code lands here, while httpCode 500
                    // or the matching code keeps info.
                    null
                } else {
                    info
                }
            ))
        }
        val showReverifyDialog = value is Resource.Idle
        if (showReverifyDialog) {
            if (!isRetry) {
                val buttons = arrayOf(
                    DialogBuilder.createButton(
                        BaseDialog.DialogMessage(StringExtensions.getString(R.string.ok)),
                        -1,
                        false,
                        BaseDialog.DialogButton(0)
                    ).withBackground(R.drawable.sdk_diablog_button)
                )
                if (showReverifyDialog) {
                    // Passing this source on lets the reverify result complete the caller's
                    // original task.
                    ButtonDialogManager.instance.showButtons(buttons, ReverifyAction(paymentHandler, info, source))
                }
            } else {
                // A retry that ends Idle fails rather than showing the dialog again.
                source.setException(PaymentException2(
                    ErrorMessages.General.format(ExtendInfo(SdkError.ErrorCode12.code)), false, info))
            }
        }
    }
}
