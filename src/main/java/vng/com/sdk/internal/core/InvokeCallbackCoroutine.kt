/*
 * A suspending step that hands the SdkCore to an optional callback and does nothing when the
 * callback is null.
 */
package vng.com.sdk.internal.core

internal class InvokeCallbackCoroutine(
    private val callback: ((SdkCore) -> Unit)?,
    private val sdk: SdkCore
) {
    suspend fun run() {
        callback?.invoke(sdk)
    }
}
