package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Stand-in for Google Mobile Ads: what its ads share here; not a class of the real SDK. Loads
 * and shows answer on the main looper, never at once. An ad unit id of the form
 * ca-app-pub-digits/digits loads; any other fails with a LoadAdError of code 1. Every impression
 * pays 25,000 micros of USD.
 */
public abstract class FullScreenAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo();
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static LoadAdError loadError(String adUnitId) {
        return adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+")
                ? null : new LoadAdError(1, "Invalid ad unit id: " + adUnitId);
    }

    static AdValue impressionValue() {
        return new AdValue(1, "USD", 25000);
    }

    protected static <T extends FullScreenAd> void loadAd(T ad, AdLoadCallback<T> callback) {
        post(() -> {
            LoadAdError error = loadError(ad.getAdUnitId());
            if (error == null) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(error);
            }
        });
    }

    /**
     * Shown, impression, paid, the reward where a listener is given, then dismissed; with no
     * activity it fails to show.
     */
    protected void present(Activity activity, OnUserEarnedRewardListener rewardListener) {
        post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback != null
                    ? fullScreenContentCallback : new FullScreenContentCallback() {
            };
            if (activity == null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(4, "The ad has no activity to show on"));
                return;
            }
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(impressionValue());
            }
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem());
            }
            callback.onAdDismissedFullScreenContent();
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }
}
