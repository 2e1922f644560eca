/*
 * Parcels the given translation info, wrapped in a translate action, into a bundle under the same
 * key the reward-video bundlers use.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import vng.com.sdk.internal.core.data.models.TranslationInfo
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyAction
import app.guard.rhla

class TranslateActionBundler(
    private val info: TranslationInfo
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putParcelable(
            rhla.htr(2305),
            EmptyAction.TranslateAction(info)
        )
    }
}
