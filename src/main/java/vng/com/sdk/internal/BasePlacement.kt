package vng.com.sdk.internal

/** A Meta Audience Network ad to show: an interstitial placement or a rewarded request. */
abstract class BasePlacement
