/*
 * Keeps the old PinWorker class name usable as a WorkManager worker by subclassing PassWorker with
 * the same constructor arguments and adding nothing.
 */
package vng.com.gtsdk.core.helper

import android.content.Context
import androidx.work.WorkerParameters
import vng.com.sdk.internal.core.helper.PassWorker

@Deprecated(
    message = "PinWorker will be remove",
    replaceWith = ReplaceWith(
        expression = "PassWorker",
        imports = ["vng.com.sdk.internal.core.helper"]
    )
)
class PinWorker(context: Context, workerParameters: WorkerParameters) :
    PassWorker(context, workerParameters)
