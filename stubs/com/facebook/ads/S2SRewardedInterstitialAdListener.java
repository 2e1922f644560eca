/*
 * Stand-in for the rewarded interstitial listener of Meta's Audience Network, absent from the served
 * 5.8.0: its callbacks, beside the ad callbacks of AdListener.
 */
package com.facebook.ads;

public interface S2SRewardedInterstitialAdListener extends AdListener {
    void onRewardServerFailed();

    void onRewardServerSuccess();

    void onRewardedInterstitialCompleted();

    void onRewardedInterstitialClosed();
}
