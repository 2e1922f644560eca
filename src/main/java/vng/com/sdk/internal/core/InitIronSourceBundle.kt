/*
 * Stores InitIronSourceAction as a parcelable under the same key that IronSourceInitQualityBundle
 * writes, so applying both leaves only the later value.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyAction
import app.guard.rhla

internal object InitIronSourceBundle : (Bundle) -> Unit {

    override fun invoke(params: Bundle) {
        params.putParcelable(rhla.htr(2305), EmptyAction.InitIronSourceAction)
    }

}
