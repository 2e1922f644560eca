package vng.com.sdk.internal

import vng.com.sdk.core.data.models.RewardVideo

/**
 * Carries a RewardVideo as an ApiRequest2 and adds no behaviour of its own.
 */
class RewardVideoWrapper(val rewardVideo: RewardVideo) : ApiRequest2() {

}
