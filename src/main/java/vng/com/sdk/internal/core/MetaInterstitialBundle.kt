/*
 * Stores a Meta Audience Network interstitial request for the given placement id in a Bundle under
 * the key from NativeCrypto.htr(2305).
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import app.guard.NativeCrypto
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyAction

internal class MetaInterstitialBundle(
    private val placementId: String,
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putParcelable(
            NativeCrypto.htr(2305),
            EmptyAction.MetaAudienceNetworkShowInterstitial(placementId)
        )
    }
}
