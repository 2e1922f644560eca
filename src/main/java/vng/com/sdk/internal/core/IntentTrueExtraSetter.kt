/*
 * Marks an Intent with a boolean extra set to true under a fixed key.
 */
package vng.com.sdk.internal.core

import android.content.Intent
import app.guard.rhla

object IntentTrueExtraSetter : (Intent) -> Unit {

    override fun invoke(params: Intent) {
        params.putExtra(rhla.htr(7417), true)
    }

}
