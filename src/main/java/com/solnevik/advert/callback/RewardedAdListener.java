/*
 * Callbacks that follow a rewarded video through loading or failing, then starting, completing and
 * closing.
 */
package com.solnevik.advert.callback;

public interface RewardedAdListener {
    void onRewardedVideoLoadSuccess();

    void onRewardedVideoLoadFailure(String error);

    void onRewardedVideoStarted();

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
