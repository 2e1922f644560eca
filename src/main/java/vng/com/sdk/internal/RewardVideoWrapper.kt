package vng.com.sdk.internal

import vng.com.sdk.core.data.models.RewardVideo

/**
 * Carries a RewardVideo as a WrappedRequestValue and adds no behaviour of its own.
 */
class RewardVideoWrapper(val rewardVideo: RewardVideo) : WrappedRequestValue() {

}
