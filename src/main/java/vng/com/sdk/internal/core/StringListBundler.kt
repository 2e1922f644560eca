/*
 * Writes the list as a string array, then hands the same bundle on to the wrapped callback.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import app.guard.rhla

class StringListBundler(
    private val list: ArrayList<String>,
    private val callback: (Bundle) -> Unit
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putStringArray(rhla.htr(12334), list.toTypedArray())
        callback(bundle)
    }
}
