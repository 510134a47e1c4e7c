/*
 * Callbacks told when a banner ad loads, fails or is clicked.
 */
package com.solnevik.advert.callback;

public interface BannerAdListener {
    void onBannerLoaded();

    void onBannerFailed(String error);

    void onBannerClicked();
}
