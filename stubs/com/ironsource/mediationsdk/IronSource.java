/*
 * Stand-in for the IronSource (LevelPlay) ad SDK, which is not served here: it holds the rewarded
 * video listener the SDK sets; it has no ad, so a show fails as the library's does with no fill.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import com.ironsource.mediationsdk.sdk.InitializationListener;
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

    /** The stand-in has nothing to set up, so it reports completion at once. */
    public static void init(Activity activity, String appKey, InitializationListener listener) {
        // The library answers once its servers have, on the main thread: here a tenth of a second on.
        if (listener != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(listener::onInitializationComplete, 100);
        }
    }

    public static void setConsent(boolean consent) {
    }

    public static void setMetaData(String key, String value) {
    }

    public static boolean setDynamicUserId(String dynamicUserId) {
        return true;
    }

    /** No ad is served here; the listener hears nothing. */
    public static void showRewardedVideo(String placementName) {
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onAdShowFailed(new com.ironsource.mediationsdk.logger.IronSourceError(509, "No ads to show"), null);
        }
    }
}
