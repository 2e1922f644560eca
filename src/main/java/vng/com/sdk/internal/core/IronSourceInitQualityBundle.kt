/*
 * Stores IronSourceInitAdQuality as a parcelable under the key InitIronSourceBundle also uses, so
 * whichever is applied later replaces the other.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyAction
import app.guard.rhla

internal object IronSourceInitQualityBundle : (Bundle) -> Unit {

    override fun invoke(params: Bundle) {
        params.putParcelable(rhla.htr(2305), EmptyAction.IronSourceInitAdQuality)
    }

}
