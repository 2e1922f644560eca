package vng.com.sdk.internal

import android.app.Activity

/** A Meta rewarded video at [placementId], rewarding [userId] in [currency], shown on [activity]. */
class MetaRewardedVideoRequest(
    val placementId: String,
    val userId: String,
    val currency: String,
    val activity: Activity
) : BasePlacement()
