/*
 * Stand-in for the IronSource (LevelPlay) ad SDK, which is not served here: it holds the rewarded
 * video listener the SDK sets, the dynamic user id and whether to track the network state; it has
 * no ad unless a test gives it one, so a show fails as the library's does with no fill.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public final class IronSource {
    private static LevelPlayRewardedVideoListener rewardedVideoListener;
    private static String dynamicUserId;
    private static AdInfo ad;
    private static Placement reward;
    private static boolean trackNetworkState;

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
        IronSource.dynamicUserId = dynamicUserId;
        return true;
    }

    /** The dynamic user id last set. */
    public static String getDynamicUserId() {
        return dynamicUserId;
    }

    public static void shouldTrackNetworkState(android.content.Context context, boolean track) {
        trackNetworkState = track;
    }

    /** A test's own ad: the next show plays it and grants the reward. */
    public static void fill(AdInfo adInfo, Placement reward) {
        ad = adInfo;
        IronSource.reward = reward;
    }

    /** The ad given plays (opened, rewarded, closed); with none, the show fails. */
    public static void showRewardedVideo(String placementName) {
        if (rewardedVideoListener == null) return;
        if (ad != null) {
            AdInfo shown = ad;
            ad = null;
            rewardedVideoListener.onAdOpened(shown);
            rewardedVideoListener.onAdRewarded(reward, shown);
            rewardedVideoListener.onAdClosed(shown);
        } else {
            rewardedVideoListener.onAdShowFailed(new com.ironsource.mediationsdk.logger.IronSourceError(509, "No ads to show"), null);
        }
    }
}
