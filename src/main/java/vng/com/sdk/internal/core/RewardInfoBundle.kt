/*
 * Fills a Bundle for a reward action: ActionType.REWARD goes in as a serializable and the given
 * RewardInfo as a parcelable, each under its own fixed key.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.internal.ActionType
import app.guard.rhla

class RewardInfoBundle(private val rewardInfo: RewardInfo) : (Bundle) -> Unit {

    override fun invoke(params: Bundle) {
        params.putSerializable(rhla.htr(18333), ActionType.REWARD)
        params.putParcelable(rhla.htr(18335), rewardInfo)
    }

}
