/*
 * An empty banner view whose minimum size is its AdSize in pixels; a load answers later on the
 * main looper, and success pays one impression at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' banner view: an empty view of the banner's size. A load answers
 * on the main looper as FullScreenAd says, and a loaded banner pays for its impression.
 */
public class AdView extends FrameLayout {
    private String adUnitId;
    private ResponseInfo responseInfo;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.getWidth() * density));
        setMinimumHeight((int) (adSize.getHeight() * density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        FullScreenAd.post(() -> {
            LoadAdError error = FullScreenAd.loadError(adUnitId);
            if (error != null) {
                adListener.onAdFailedToLoad(error);
                return;
            }
            responseInfo = new ResponseInfo();
            adListener.onAdLoaded();
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(FullScreenAd.impressionValue());
            }
        });
    }
}
