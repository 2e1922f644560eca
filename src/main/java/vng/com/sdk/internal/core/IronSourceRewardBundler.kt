/*
 * Wraps a reward video in an IronSource show-reward-video action and stores it in a bundle, under
 * the key the Meta and translate bundlers share.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import vng.com.sdk.core.data.models.RewardVideo
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyAction
import app.guard.rhla

class IronSourceRewardBundler(
    private val rewardVideo: RewardVideo
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putParcelable(
            rhla.htr(2305),
            EmptyAction.IronSourceShowRewardVideo(
                rewardVideo
            )
        )
    }
}
