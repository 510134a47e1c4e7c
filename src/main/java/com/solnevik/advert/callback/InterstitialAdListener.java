/*
 * Callbacks told when an interstitial ad loads, fails, shows or closes.
 */
package com.solnevik.advert.callback;

public interface InterstitialAdListener {
    void onInterstitialLoaded();

    void onInterstitialFailed(String error);

    void onInterstitialShown();

    void onInterstitialDismissed();
}
