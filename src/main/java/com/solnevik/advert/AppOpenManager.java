/*
 * Loads and shows one app-open ad through the Google Mobile Ads AppOpenAd API. It also records the
 * foreground activity, using the activity and process lifecycle observers it registers in the
 * constructor. fetchAd stores the unit id and starts a load unless a cached ad under four hours
 * old exists, and the load callback caches the ad and stamps its load time. showAdIfAvailable
 * shows that cached ad on currentActivity and reports paid events to StatisticsManager. When the
 * ad is dismissed, it clears the ad and fetches again; when no ad can be shown, it fetches
 * instead. fetchAd has to run first so that adUnitId holds a unit id, and each load and display
 * event is forwarded to the "PottingMobile" receiver through UnityPlayerBridge.sendMsg.
 */
package com.solnevik.advert;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.solnevik.core.UnityPlayerBridge;
import com.solnevik.core.utils.LogUtils;
import com.solnevik.statistics.StatisticsManager;

import java.util.Date;

/**
 * 开始广告
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Static, so all instances share it; every fetchAd call overwrites it, and showAdIfAvailable
     * reuses it for its refetches.
     */
    private static String adUnitId = "";
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final Application myApplication;
    private Activity currentActivity;
    /**
     * Read once at construction and passed to every load, so a later rotation does not change the
     * orientation requested.
     */
    private final int orientation;
    /**
     * Wall-clock milliseconds of the last successful load; isAdAvailable only consults it while
     * appOpenAd is non-null.
     */
    private long loadTime = 0;
    /**
     * Static flag that blocks a second show while one is on screen; it becomes true only when the
     * ad actually appears and false on dismissal.
     */
    private static boolean isShowingAd = false;

    /**
     * Tracking starts here, so an activity that was already started before construction is only
     * recorded on its next start or resume.
     */
    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        orientation = myApplication.getResources().getConfiguration().orientation;
    }

    /** Request an ad. */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /** Check if ad exists and can be shown. */
    public boolean isAdAvailable() {
        // An ad counts as available only while it is cached and loaded under 4 hours ago; older
        // ads are treated as unusable even though they are still held.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * With numHours 4 the limit is 3600000 * 4 = 14400000 ms, so an ad loaded 3h59m ago passes and
     * one loaded exactly 4h ago fails; a clock moved backwards gives a negative difference, which
     * passes.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * The early return skips loading only when a fresh ad is cached; calls made while a load is
     * still in flight each start another load.
     */
    public void fetchAd(String adPlacementId) {
        adUnitId = adPlacementId;
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // The ad and its timestamp are set together so the four-hour age check
                        // measures from this load.
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                        UnityPlayerBridge.sendMsg("PottingMobile", "appOpenAdDidLoad", adUnitId);
                        LogUtils.d("appOpenAdDidLoad");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failure logs the code and message and forwards the message; no retry
                        // is scheduled here, so the next fetchAd or showAdIfAvailable call loads
                        // again.
                        LogUtils.e(loadAdError.getCode()+"");
                        LogUtils.e(loadAdError.getMessage());
                        UnityPlayerBridge.sendMsg("PottingMobile", "appOpenAdDidFailToLoad", loadAdError.getMessage());
                    }
                };
        AdRequest request = getAdRequest();
        AppOpenAd.load(
                myApplication,
                adUnitId,
                request,
                this.orientation,
                loadCallback);
    }

    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clearing the ad before fetchAd is required, because fetchAd returns
                            // early while a fresh ad is still cached.
                            appOpenAd = null;
                            isShowingAd = false;

                            fetchAd(adUnitId);
                            UnityPlayerBridge.sendMsg("PottingMobile", "appOpenAdDidDisappear", adUnitId);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Dropping the failed ad makes isAdAvailable false, so the next
                            // showAdIfAvailable call fetches a new one.
                            appOpenAd = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Set from the SDK callback rather than at the show() call, so the
                            // flag reflects the ad actually being on screen.
                            isShowingAd = true;
                            UnityPlayerBridge.sendMsg("PottingMobile", "appOpenAdDidAppear", adUnitId);
                        }
                    };
            appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    Bundle params = new Bundle();
                    // The value arrives in micros, so 1500000 micros becomes 1.5 in the reported
                    // currency.
                    params.putDouble("value", adValue.getValueMicros() / 1000000.0);
                    params.putString("currency", adValue.getCurrencyCode());
                    params.putInt("precisionType", adValue.getPrecisionType());
                    params.putString("adNetwork", appOpenAd.getResponseInfo().getMediationAdapterClassName());
                    StatisticsManager.fireBaseCustomEvent("Ad_Impression_Revenue", params);
                }
            });
            // The callback is attached before show() so that the appear and dismiss events are
            // delivered to it.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Shows on whichever activity was last started or resumed; this is null once that
            // activity is destroyed.
            appOpenAd.show(currentActivity);

        } else {
            // Reached both while an ad is on screen and when none is fresh; in the first case
            // fetchAd returns immediately because the cached ad is still fresh.
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd(adUnitId);
        }
    }

    /**
     * These empty overrides are required by Application.ActivityLifecycleCallbacks; only start,
     * resume and destroy change currentActivity.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Start and resume both record the activity, so currentActivity follows whichever activity
        // most recently came forward.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the tracked activity itself is destroyed.
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }

    /**
     * Process ON_START only logs; no ad is shown automatically, so callers must invoke
     * showAdIfAvailable themselves.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.d(LOG_TAG, "onStart");
    }
}
