/*
 * Callbacks for a rewarded interstitial's life: the Google Mobile Ads error objects pass through
 * on load or show failure, and the earned RewardItem arrives between showing and dismissal.
 */
package com.solnevik.advert.callback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;

public interface RewardedInterstitialAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(LoadAdError error);

    void onAdShowedFullScreenContent();

    void onAdFailedToShowFullScreenContent(AdError error);

    void onUserEarnedReward(RewardItem rewardItem);

    void onAdDismissedFullScreenContent();
}
