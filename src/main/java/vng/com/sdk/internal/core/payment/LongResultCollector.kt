/*
 * Adapts a flow of Long resources into a Task by completing the given TaskCompletionSource. A
 * success sets the unwrapped value, HTTP and client failures become exceptions carrying their
 * error, and Idle fails with the ErrorCode10 general message. Any other state leaves the task
 * pending.
 */
package vng.com.sdk.internal.core.payment

import com.google.android.gms.tasks.TaskCompletionSource
import kotlinx.coroutines.flow.FlowCollector
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.ErrorMessages
import vng.com.sdk.internal.ExtendInfo
import vng.com.sdk.internal.ResultUnwrapper
import vng.com.sdk.internal.SdkError

internal class LongResultCollector(private val source: TaskCompletionSource<Long>) : FlowCollector<Resource<Long>> {
    override suspend fun emit(value: Resource<Long>) {
        if (value is Resource.Idle) {
            source.setException(Exception(ErrorMessages.General.format(ExtendInfo(SdkError.ErrorCode10.code))))
        }
        if (value is Resource.Success) {
            source.setResult(ResultUnwrapper.unwrap(value))
        }
        if (value is Resource.HttpFailure) {
            source.setException(Exception(value.error))
        }
        if (value is Resource.ClientError) {
            source.setException(Exception(value.error))
        }
    }
}
