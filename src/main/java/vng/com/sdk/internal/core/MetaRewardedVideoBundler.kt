/*
 * Builds a Meta Audience Network rewarded-video action from placement ID, user ID and currency,
 * and parcels it into a bundle under the shared EmptyAction key.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyAction
import app.guard.rhla

class MetaRewardedVideoBundler(
    private val placementId: String,
    private val userId: String,
    private val currency: String
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putParcelable(
            rhla.htr(2305),
            EmptyAction.MetaAudienceNetworkShowRewardedVideo(
                placementId,
                userId,
                currency
            )
        )
    }
}
