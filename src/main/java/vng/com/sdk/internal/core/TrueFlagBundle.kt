/*
 * Sets a single boolean entry to true in a Bundle under a fixed key.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import app.guard.rhla

private object TrueFlagBundle : (Bundle) -> Unit {

    override fun invoke(params: Bundle) {
        params.putBoolean(rhla.htr(6978), true)
    }

}
