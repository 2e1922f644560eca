package vng.com.sdk.core.interfaces

/** Receives whether the player has a reward waiting (PASS.checkItemReward). */
interface CheckHasRewardListener {
    fun onSuccess(isHas: Boolean)

    fun onError(info: String?)
}
