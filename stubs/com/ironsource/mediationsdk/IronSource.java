/*
 * Stand-in for the IronSource (LevelPlay) ad SDK, which is not served here: it holds the rewarded
 * video listener the SDK sets; no ad is ever shown, so the listener hears only what a test sends.
 */
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public final class IronSource {
    private static LevelPlayRewardedVideoListener rewardedVideoListener;

    private IronSource() {
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /** The listener last set. */
    public static LevelPlayRewardedVideoListener getLevelPlayRewardedVideoListener() {
        return rewardedVideoListener;
    }
}
