/*
 * Suspends a coroutine on a Play services Task and resumes it with the task's result as a String.
 */
package vng.com.sdk.internal.core.data.models

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class CoroutineTaskListener<TResult>(private val continuation: CancellableContinuation<String>) : OnCompleteListener<TResult> {
    override fun onComplete(task: Task<TResult>) {
        // A failed or cancelled task never throws here; the waiting coroutine resumes with an
        // empty string instead.
        continuation.resume(if (task.isSuccessful) task.result as String else "")
    }
}
