/*
 * Stores a Meta Audience Network rewarded-interstitial request in a Bundle under the key from
 * NativeCrypto.htr(2305), built from the placement id, user id and currency, passed in that
 * constructor order.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import app.guard.NativeCrypto
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyAction

internal class RewardedInterstitialBundle(
    private val placementId: String,
    private val userId: String,
    private val currency: String,
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putParcelable(
            NativeCrypto.htr(2305),
            EmptyAction.MetaAudienceNetworkShowRewardedInterstitial(
                placementId,
                userId,
                currency
            )
        )
    }
}
