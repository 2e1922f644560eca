package vng.com.sdk.internal

import android.app.Activity

/**
 * Rewarded placement
 */
class RewardedPlacement(
    val placementId: String,
    val activity: Activity
) : BasePlacement()
