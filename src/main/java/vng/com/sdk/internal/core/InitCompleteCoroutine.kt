/*
 * A suspending step that reports completion through the wrapped InitListener's onComplete.
 */
package vng.com.sdk.internal.core

import vng.com.sdk.core.interfaces.InitListener

internal class InitCompleteCoroutine(private val listener: InitListener) {
    suspend fun run(): Unit = listener.onComplete()
}
