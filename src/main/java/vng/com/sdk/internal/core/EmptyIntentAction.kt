/*
 * An Intent callback that leaves the intent unchanged, for callers needing one.
 */
package vng.com.sdk.internal.core

import android.content.Intent

internal object EmptyIntentAction : (Intent) -> Unit {
    override fun invoke(intent: Intent) = Unit
}
