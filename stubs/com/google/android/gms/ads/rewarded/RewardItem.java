package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for Google Mobile Ads' RewardItem: the reward a rewarded ad gives.
 */
public class RewardItem {
}
