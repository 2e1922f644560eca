package vng.com.sdk.internal

import android.app.Activity

/** A Meta rewarded interstitial at [placementId], rewarding [userId] in [currency], shown on [activity]. */
class MetaRewardedInterstitialRequest(
    val placementId: String,
    val userId: String,
    val currency: String,
    val activity: Activity
) : BasePlacement()
