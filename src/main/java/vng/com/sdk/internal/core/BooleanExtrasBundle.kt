/*
 * Fills a Bundle with two serializable flags: the first is always true, and the second is the
 * retry value.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import app.guard.rhla

class BooleanExtrasBundle(private val retry: Boolean) : (Bundle) -> Unit {

    override fun invoke(params: Bundle) {
        params.putSerializable(rhla.htr(12335), true)
        params.putSerializable(rhla.htr(12336), retry)
    }

}
