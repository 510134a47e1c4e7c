/*
 * Loads, caches and shows Google Mobile Ads banner, interstitial, rewarded, rewarded interstitial
 * and app-open ads for one activity, and relays ad events to Unity through UnityPlayerBridge, to
 * optional Java listeners and to analytics through StatisticsManager. initUnityAdSdk must run
 * first: it stores the activity, parses the ad unit lists from JSON and starts MobileAds, whose
 * completion callback starts autoLoad. autoLoad fetches Firebase Remote Config, which may replace
 * the unit lists and timings, and then repeats a refill round every repeatTime milliseconds that
 * reloads whichever ads are missing. Rewarded formats are cached per unit id and shown from the
 * first cached unit in list order, interstitials use a single slot, and full-screen ads clear
 * their slot on dismissal and load again. Most work is posted to the main thread, and the lists,
 * timings and caches are shared state of one singleton and its static fields.
 */
package com.solnevik.advert;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.ironsource.mediationsdk.IronSource;
import com.umeng.analytics.MobclickAgent;
import com.solnevik.advert.bean.FireBaseConfigAdsBean;
import com.solnevik.advert.callback.BannerAdListener;
import com.solnevik.advert.callback.InterstitialAdListener;
import com.solnevik.advert.callback.RewardedAdListener;
import com.solnevik.advert.callback.RewardedInterstitialAdListener;
import com.solnevik.api.ApiManager;
import com.solnevik.core.UnityPlayerBridge;
import com.solnevik.core.utils.LogUtils;
import com.solnevik.statistics.R;
import com.solnevik.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * One instance per process through getInstance; the caches and lists live on the instance, while
 * the activity and timing values are static so static methods such as setRepeatTime and
 * onMopubPause can use them without an instance.
 */
public class SolneVikAdManager {

    private static final String TAG = "SolneVikAdManager";
    /**
     * Activity that every load and show uses; only initUnityAdSdk sets it, and while it is null
     * most public methods log and return without doing anything.
     */
    public static Activity mActivity;

    /**
     * Age in milliseconds after which cached rewarded and rewarded interstitial ads are reloaded
     * even if present: 1000 * 60 * 20 = 1,200,000 ms, or 20 minutes; the Remote Config key
     * maxValidateTime can replace it.
     */
    private static long maxValidateTime = 1000L * 60 * 20;
    /**
     * Time of the latest rewarded or rewarded interstitial load request; it starts at class load,
     * so the first forced refresh cannot happen before maxValidateTime has passed since then.
     */
    private static long lastRewardedLoadTime = System.currentTimeMillis();
    /**
     * Only used to derive the starting repeatTime.
     */
    private static long overTime = 30000;
    /**
     * Delay in milliseconds between autoLoad refill rounds, starting at 30000 * 4 = 120,000 ms;
     * Remote Config refreshTime or setRepeatTime replace it, and it is read each time the round
     * reschedules itself, so a change applies from the next round.
     */
    private static long repeatTime = overTime * 4;

    /**
     * Single banner view, created and attached to the activity on the first loadAndShowBannerAd
     * call and reused by every later call.
     */
    private AdView adView;
    private static SolneVikAdManager instance = null;


    /**
     * Handler and self-rescheduling task that drive the periodic refill round; both are created in
     * autoLoad.
     */
    private Handler mHandler;
    private Runnable runnable;

    /**
     * Optional Java listeners called alongside the Unity messages; each setter replaces the
     * previous listener and null turns it off.
     */
    private BannerAdListener mBannerAdListener;
    private InterstitialAdListener mInterstitialAdListener;
    private RewardedAdListener mRewardedAdListener;
    private RewardedInterstitialAdListener mRewardedInterstitialAdListener;
    /**
     * Static so fetchAd and showAdIfAvailable can reach it; it is only assigned in sdkInit, which
     * must have run before either is used.
     */
    private static AppOpenManager appOpenManager;

    private SolneVikAdManager() {
    }

    /**
     * Time of the last hasRewardedVideo report to Unity, used to send that report at most once a
     * second.
     */
    private static long lastReadinessReportTime = System.currentTimeMillis();

    /**
     * Ad unit ids per format; each list stays null until a non-empty list arrives from the init
     * JSON or Remote Config, and the loaders check for null or empty before reading it.
     */
    private List<String> bannerAdUnits;
    private List<String> interstitialAdUnits;
    private List<String> rewardedInterstitialAdUnits;
    private List<String> rewardedVideoAdUnits;
    private List<String> openIds;

    /**
     * Holds at most one loaded interstitial; each load result overwrites it, and a failed load, a
     * dismissal or a failed show clears it.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Cached rewarded ads by ad unit id; an entry set to null after a failure or after a show
     * counts as missing, yet it still keeps the map non-empty.
     */
    private HashMap<String, RewardedAd> rewardedAdHashMap = new HashMap<>();
    /**
     * Same caching rule as rewardedAdHashMap, for rewarded interstitial ads.
     */
    private HashMap<String, RewardedInterstitialAd> rewardedInterstitialAdHashMap = new HashMap<>();
    /**
     * Round-robin positions into bannerAdUnits and interstitialAdUnits; Remote Config resets them
     * to 0 when it supplies a new list so they never point past its end.
     */
    private int bannerIndex = 0;
    private int interstitialIndex = 0;

    /**
     * Returns the singleton instance.
     */
    public static SolneVikAdManager getInstance() {
        // Locking on the class makes concurrent first calls create only one instance.
        synchronized (SolneVikAdManager.class) {
            if (instance == null) {
                instance = new SolneVikAdManager();
            }
        }

        return instance;
    }

    /**
     * A new Handler on the main looper each call; work posted through it runs on the UI thread in
     * posting order, so loads, shows and view changes happen there.
     */
    private Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static void setLogEnable(boolean enable) {
        LogUtils.setLogEnable(enable);
    }

    /**
     * Forwards an activity pause to IronSource and MobclickAgent and reports an inactive event
     * through ApiManager; before initUnityAdSdk has stored an activity it does nothing.
     */
    public static void onMopubPause() {
        if (mActivity == null) {
            return;
        }
        IronSource.onPause(mActivity);
        MobclickAgent.onPause(mActivity);
        ApiManager.dataReport("inactive", "", "inactive", new JSONObject());
    }

    /**
     * Mirror of onMopubPause for resume, reporting an active event instead.
     */
    public static void onMopubResume() {
        if (mActivity == null) {
            return;
        }
        IronSource.onResume(mActivity);
        MobclickAgent.onResume(mActivity);
        ApiManager.dataReport("active", "", "active", new JSONObject());
    }



    /**
     * Fetches and activates Remote Config asynchronously; on success the listener reads the
     * mopubIds JSON and the timing keys. Each list is replaced only if the config gives a
     * non-empty one, so an empty or absent list keeps the ids from the init JSON, and rewarded
     * interstitial ids are not read here. A null bean returns before the timings are read.
     */
    private void getFireBaseConfig(Activity activity) {
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        LogUtils.d(TAG, "initFireBase success");
                        final String adIdsJson = FirebaseRemoteConfig.getInstance().getString("mopubIds");
                        try {
                            FireBaseConfigAdsBean bean = new Gson().fromJson(adIdsJson, FireBaseConfigAdsBean.class);
                            if (bean == null) {
                                return;
                            }
                            if (bean.getBannerIds() != null && !bean.getBannerIds().isEmpty()) {
                                this.bannerAdUnits = new ArrayList<>();
                                this.bannerAdUnits.addAll(bean.getBannerIds());
                                // The index restarts because the new list may be shorter than the
                                // one it replaces.
                                bannerIndex = 0;
                            }
                            if (bean.getInterstIds() != null && !bean.getInterstIds().isEmpty()) {
                                this.interstitialAdUnits = new ArrayList<>();
                                this.interstitialAdUnits.addAll(bean.getInterstIds());
                                interstitialIndex = 0;
                            }
                            if (bean.getVideoIds() != null && !bean.getVideoIds().isEmpty()) {
                                this.rewardedVideoAdUnits = new ArrayList<>();
                                this.rewardedVideoAdUnits.addAll(bean.getVideoIds());
                            }
                            if (bean.getOpenIds() != null && !bean.getOpenIds().isEmpty()) {
                                this.openIds = new ArrayList<>();
                                this.openIds.addAll(bean.getOpenIds());
                            }

                            // Zero or negative falls back to 2 * 60 * 1000 = 120,000 ms, the same
                            // as the starting value.
                            repeatTime = FirebaseRemoteConfig.getInstance().getLong("refreshTime");

                            if (repeatTime <= 0) {
                                repeatTime = 2 * 60 * 1000;
                            }

                            // Same fallback rule: zero or negative restores 1,200,000 ms.
                            maxValidateTime = FirebaseRemoteConfig.getInstance().getLong("maxValidateTime");

                            if (maxValidateTime <= 0) {
                                maxValidateTime = 1000L * 60 * 20;
                            }
                            LogUtils.d(TAG, "FireBase\u8fd4\u56de\u7684\u53c2\u6570\uff1a" + repeatTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.e(TAG, "FireBase\u914d\u7f6e\u5f02\u5e38,\u8bf7\u6309\u7167\u76f8\u5173\u89c4\u5219\u914d\u7f6e\uff01");
                        }
                    } else {
                        LogUtils.e(TAG, "initFireBase onFailure");
                    }
                });
    }

    /**
     * Starts Google Mobile Ads and creates the AppOpenManager at once; only the completion
     * callback of MobileAds.initialize calls autoLoad, so no ad loading begins until the SDK
     * reports it is initialized.
     */
    private void sdkInit(Activity activity, String firstAdUnitId) {
        if (activity == null) {
            LogUtils.e(TAG, "activity \u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        MobileAds.initialize(activity, initializationStatus -> {
            LogUtils.d(TAG, "SDK initialized");
            LogUtils.d(TAG, "MobileAds.getInitializationStatus--" + MobileAds.getInitializationStatus().getAdapterStatusMap().toString());
            // getInstance returns this same singleton, so autoLoad runs on the instance that holds
            // the parsed lists.
            SolneVikAdManager.getInstance().autoLoad();
        });
        // Set up the app open ad manager
        appOpenManager = new AppOpenManager(activity.getApplication());
    }

    /**
     * Entry point that must run before anything else: stores the activity, clears the rewarded
     * cache and then, on the main looper, initializes Firebase, parses the ad unit JSON and starts
     * the SDK. Only non-empty lists replace existing ones; a parse failure is logged and
     * initialization still continues with whatever lists were already set.
     */
    public void initUnityAdSdk(Activity activity, String json) {
        if (activity == null) {
            LogUtils.e(TAG, "activity \u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        mActivity = activity;
        // Replacing the map drops any rewarded ads cached by an earlier init.
        rewardedAdHashMap = new HashMap<>();
        // Posting to the activity's main looper runs Firebase setup, parsing and SDK start on the
        // UI thread whatever thread calls this method.
        new Handler(activity.getMainLooper()).post(() -> {
            FirebaseApp.initializeApp(activity);
            try {
                FireBaseConfigAdsBean bean = new Gson().fromJson(json, FireBaseConfigAdsBean.class);

                if (bean.getBannerIds() != null && !bean.getBannerIds().isEmpty()) {
                    bannerAdUnits = new ArrayList<>();
                    this.bannerAdUnits.addAll(bean.getBannerIds());
                }
                if (bean.getInterstIds() != null && !bean.getInterstIds().isEmpty()) {
                    interstitialAdUnits = new ArrayList<>();
                    this.interstitialAdUnits.addAll(bean.getInterstIds());
                }
                if (bean.getVideoIds() != null && !bean.getVideoIds().isEmpty()) {
                    rewardedVideoAdUnits = new ArrayList<>();
                    this.rewardedVideoAdUnits.addAll(bean.getVideoIds());
                }
                if (bean.getRewardedInterstitiaIds() != null && !bean.getRewardedInterstitiaIds().isEmpty()) {
                    rewardedInterstitialAdUnits = new ArrayList<>();
                    this.rewardedInterstitialAdUnits.addAll(bean.getRewardedInterstitiaIds());
                }
                if (bean.getOpenIds() != null && !bean.getOpenIds().isEmpty()) {
                    this.openIds = new ArrayList<>();
                    this.openIds.addAll(bean.getOpenIds());
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "\u5e7f\u544aID\u7684json\u5b57\u7b26\u4e32\u9519\u8bef");
            }
            // The id passed on is chosen in the order rewarded video, banner, interstitial, and an
            // empty string when none of those lists has ids.
            if (rewardedVideoAdUnits != null && !rewardedVideoAdUnits.isEmpty()) {
                sdkInit(activity, rewardedVideoAdUnits.get(0));
            } else if (bannerAdUnits != null && !bannerAdUnits.isEmpty()) {
                sdkInit(activity, bannerAdUnits.get(0));
            } else if (interstitialAdUnits != null && !interstitialAdUnits.isEmpty()) {
                sdkInit(activity, interstitialAdUnits.get(0));
            } else {
                sdkInit(activity, "");
            }
        });

    }

    /**
     * Fetches Remote Config when Firebase has been initialized, then starts the refill loop: the
     * first round runs as soon as the handler is free and each round reposts itself after
     * repeatTime. The fetch is asynchronous, so the first round can run with the init JSON ids
     * before the Remote Config lists arrive.
     */
    private void autoLoad() {
        if (FirebaseApp.getApps(mActivity).size() != 0) {
            getFireBaseConfig(mActivity);
        }
        if (mActivity == null) {
            LogUtils.e(TAG, "activity \u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // new Handler() binds to the looper of the thread running autoLoad, here the thread that
        // delivers the MobileAds initialization callback.
        mHandler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Each format is checked on its own, so a format with no ids is skipped without
                // stopping the others; missing rewarded interstitial ids are skipped without a log
                // here.
                if (rewardedVideoAdUnits != null && !rewardedVideoAdUnits.isEmpty()) {
                    autoLoadRewardedVideoAd();
                } else {
                    LogUtils.e(TAG, mActivity.getString(R.string.no_rewarded_video));
                }
                if (rewardedInterstitialAdUnits != null && !rewardedInterstitialAdUnits.isEmpty()) {
                    loadRewardedInterstitialAd();
                }
                if (interstitialAdUnits != null && !interstitialAdUnits.isEmpty()) {
                    loadInterstitialAd();
                } else {
                    LogUtils.e(TAG, mActivity.getString(R.string.no_interstitial));
                }
                if (openIds != null && !openIds.isEmpty()) {
                    fetchAd();
                } else {
                    LogUtils.e(TAG,  "\u672a\u914d\u7f6e\u5e7f\u544a");
                }
                // Schedule the next round
                mHandler.postDelayed(runnable, repeatTime);
            }
        };
        // Start the initial runnable task by posting through the handler
        mHandler.postDelayed(runnable, 0);
    }

    /**
     * Posts to the main thread and requests a rewarded ad for every unit whose cache entry is
     * missing, or for all units once the cache age exceeds maxValidateTime. The flag is computed
     * once before the loop, so resetting lastRewardedLoadTime inside it does not stop later units
     * from reloading. Example: with maxValidateTime 1,200,000 ms and the last load 1,500,000 ms
     * ago, every unit reloads even if cached.
     */
    private void autoLoadRewardedVideoAd() {
        getMainHandler().post(() -> {
            if (mActivity == null) {
                LogUtils.e(TAG, "activity \u4e0d\u80fd\u4e3a\u7a7a");
                return;
            }
            if (rewardedVideoAdUnits != null && !rewardedVideoAdUnits.isEmpty()) {
                LogUtils.d(TAG, "\u5f00\u59cb\u81ea\u52a8\u68c0\u67e5\u662f\u5426\u5b58\u5728\u5df2\u7ecf\u7f13\u5b58\u597d\u7684\u89c6\u9891\u5e7f\u544a");
                boolean isIgnoreCacheRefresh = System.currentTimeMillis() - lastRewardedLoadTime > maxValidateTime;
                LogUtils.d(TAG, "\u5f00\u59cb\u81ea\u52a8\u7f13\u5b58\u89c6\u9891\u5e7f\u544a");
                for (int c = 0; c < rewardedVideoAdUnits.size(); c++) {
                    if (rewardedAdHashMap.get(rewardedVideoAdUnits.get(c)) == null || isIgnoreCacheRefresh) {
                        // lastRewardedLoadTime is shared with the rewarded interstitial loader, so
                        // a load of either kind restarts the age for both.
                        lastRewardedLoadTime = System.currentTimeMillis();
                        createAndLoadRewardedAd(rewardedVideoAdUnits.get(c));
                    }
                }
            } else {
                LogUtils.e(TAG, mActivity.getString(R.string.no_rewarded_video));
            }
        });
    }

    /**
     * Requests one rewarded ad for the unit and stores the result under its id; a failure stores
     * null so the unit counts as missing and the next refill round retries it. Each outcome goes
     * to Unity, StatisticsManager and the optional listener.
     */
    public void createAndLoadRewardedAd(String adUnitId) {


        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(mActivity, adUnitId,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.d(TAG, adError.getMessage());
                        rewardedAdHashMap.put(adUnitId, null);
                        Log.d(TAG, "onRewardedVideoLoadFailure" + adError.toString());
                        sendMsg("onRewardedVideoLoadFailure", adError.toString());
                        StatisticsManager.customEvent("onRewardedVideoLoadFailure", "{\"adUnitId\":\"" + adUnitId + "\"}");
                        if (mRewardedAdListener != null) {
                            mRewardedAdListener.onRewardedVideoLoadFailure(adError.toString());
                        }
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        // Storing under the requested id keys the cache by the same id that
                        // hasRewardedVideo and showRewardedVideoAd look up.
                        rewardedAdHashMap.put(adUnitId, ad);
                        sendMsg("onRewardedVideoLoadSuccess", adUnitId);
                        StatisticsManager.customEvent("onRewardedVideoLoadSuccess", "{\"adUnitId\":\"" + adUnitId + "\"}");
                        if (mRewardedAdListener != null) {
                            mRewardedAdListener.onRewardedVideoLoadSuccess();
                        }
                        LogUtils.d("onRewardedVideoLoadSuccess",adUnitId);
                        // This paid-event listener only logs; showRewardedVideoAd replaces it with
                        // one that records revenue before the ad is shown.
                        ad.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                Log.d("MyApp", String.format("Paid event of value %d microcents in currency %s of precision %s%n occurred for ad unit %s from ad network %s.",
                                        adValue.getValueMicros(),
                                        adValue.getCurrencyCode(),
                                        adValue.getPrecisionType(),
                                        ad.getAdUnitId(),
                                        ad.getResponseInfo().getMediationAdapterClassName()));
                            }
                        });
                    }
                });
    }

    /**
     * Builds a unit-to-readiness JSON such as {"A":true,"B":false} for units A and B with only A
     * cached, sends it to Unity at most once every 1000 ms, and returns true if any listed unit
     * has a cached ad. It returns false early when no ids are configured or nothing was ever
     * stored in the map.
     */
    public boolean hasRewardedVideo() {

        if (rewardedVideoAdUnits == null || rewardedVideoAdUnits.isEmpty() || rewardedAdHashMap.isEmpty()) {
            return false;
        }

        org.json.JSONObject jsonObject = new org.json.JSONObject();

        for (int c = 0; c < rewardedVideoAdUnits.size(); c++) {
            if (rewardedAdHashMap.get(rewardedVideoAdUnits.get(c)) == null) {
                try {
                    jsonObject.put(rewardedVideoAdUnits.get(c), false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    jsonObject.put(rewardedVideoAdUnits.get(c), true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Calls too close together skip the report but still compute the return value: after a
        // report at time T, a call at T+600 ms sends nothing and one at T+1200 ms sends again.
        if (System.currentTimeMillis() - lastReadinessReportTime > 1000) {
            sendMsg("hasRewardedVideo", jsonObject.toString());
            lastReadinessReportTime = System.currentTimeMillis();
        }

        // Returns on the first unit in list order that has a cached ad.
        for (int c = 0; c < rewardedVideoAdUnits.size(); c++) {
            if (rewardedAdHashMap.get(rewardedVideoAdUnits.get(c)) == null) {
                continue;
            }
            return true;
        }


        return false;
    }

    /**
     * True only when the exact unit id has a non-null cached ad; ids absent from the map and
     * entries cleared to null both give false.
     */
    public boolean hasRewardedVideo(String adUnit) {
        if (rewardedAdHashMap == null) {
            return false;
        } else {
            if (rewardedAdHashMap.size() <= 0) {
                return false;
            } else {
                return rewardedAdHashMap.get(adUnit) != null;
            }
        }
    }


    /**
     * Converts the display width from pixels to density-independent units and asks for an anchored
     * adaptive banner of that width; for example 1080 px at density 2.75 gives (int) 392.7 = 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get the adaptive ad size for the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }

    /**
     * Runs the same rewarded refill that a scheduled round performs, after checking that an
     * activity and unit ids exist.
     */
    public void loadRewardedVideoAd() {

        if (mActivity == null) {
            LogUtils.e(TAG, "activity \u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        if (rewardedVideoAdUnits == null || rewardedVideoAdUnits.isEmpty()) {
            LogUtils.e(TAG, mActivity.getString(R.string.no_rewarded_video));
            return;
        }
        getInstance().autoLoadRewardedVideoAd();
    }

    /**
     * Loads only the given unit and only when it has no cached ad; the id is not checked against
     * rewardedVideoAdUnits, only that the list is non-empty.
     */
    public void loadRewardedVideoAd(String id) {

        if (mActivity == null) {
            LogUtils.e(TAG, "activity \u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        if (rewardedVideoAdUnits == null || rewardedVideoAdUnits.isEmpty()) {
            LogUtils.e(TAG, mActivity.getString(R.string.no_rewarded_video));
            return;
        }
        if (rewardedAdHashMap == null) {
            return;
        }
        getMainHandler().post(() -> {
            if (rewardedAdHashMap.get(id) == null) {
                createAndLoadRewardedAd(id);
            }
        });
    }


    /**
     * Shows the first unit in rewardedVideoAdUnits order that has a cached ad; when no unit is
     * cached nothing is shown and no load is started.
     */
    public void showRewardedVideoAd() {
        getMainHandler().post(() -> {
            LogUtils.d("\u64ad\u653e\u89c6\u9891---------------");

            if (mActivity == null) {
                LogUtils.e(TAG, "activity \u4e0d\u80fd\u4e3a\u7a7a");
                return;
            }
            if (rewardedVideoAdUnits == null || rewardedVideoAdUnits.isEmpty()) {
                LogUtils.e(TAG, mActivity.getString(R.string.no_rewarded_video));
                return;
            }

            if (rewardedAdHashMap == null || rewardedAdHashMap.size() <= 0) {
                LogUtils.e(TAG, mActivity.getString(R.string.no_rewarded_video));
                return;
            }

            for (String adUnit : rewardedVideoAdUnits) {
                if (hasRewardedVideo(adUnit)) {
                    showRewardedVideoAd(adUnit);
                    break;
                }
            }

        });
    }

    /**
     * Shows the cached ad for one unit after attaching revenue, lifecycle and reward callbacks,
     * which are set before show so they are in place for its first events. A unit with no cached
     * ad only logs.
     */
    public void showRewardedVideoAd(String adUnitID) {
        LogUtils.d("\u64ad\u653e\u89c6\u9891---------------" + adUnitID);
        if (mActivity == null) {
            LogUtils.e(TAG, "activity \u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (rewardedVideoAdUnits == null || rewardedVideoAdUnits.isEmpty()) {
            LogUtils.e(TAG, mActivity.getString(R.string.no_rewarded_video));
            return;
        }
        getMainHandler().post(() -> {


            if (rewardedAdHashMap.isEmpty()) {
                return;
            }

            RewardedAd rewardedAd = rewardedAdHashMap.get(adUnitID);


            if (rewardedAd == null) {
                LogUtils.e("The rewarded ad wasn't ready yet.");
                return;
            }
            // Replaces the logging listener set at load time with one that records revenue through
            // StatisticsManager.
            rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {

                    Bundle params = new Bundle();
                    // Micros are converted to whole units: 1,250,000 micros becomes 1.25.
                    params.putDouble("value", adValue.getValueMicros() / 1000000.0d);
                    params.putString("currency", adValue.getCurrencyCode());
                    params.putInt("precisionType", adValue.getPrecisionType());
                    params.putString("adNetwork", rewardedAd.getResponseInfo().getMediationAdapterClassName());
                    StatisticsManager.fireBaseCustomEvent("Ad_Impression_Revenue", params);


                }
            });

            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                    LogUtils.d("onRewardedAdClosed");
                    sendMsg("onRewardedVideoClosed", adUnitID);
                    StatisticsManager.customEvent("onRewardedVideoClosed", "{\"adUnitId\":\"" + adUnitID + "\"}");

                    if (mRewardedAdListener != null) {
                        mRewardedAdListener.onRewardedVideoClosed();
                    }

                    // The reload waits 5000 ms while the cache entry is cleared at once, so
                    // hasRewardedVideo reports this unit as unavailable until the new ad arrives;
                    // new Handler() uses the looper of the thread delivering this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            createAndLoadRewardedAd(adUnitID);
                        }
                    }, 1000 * 5);
                    rewardedAdHashMap.put(adUnitID, null);


                }

                // A show failure clears the entry and reports through the listener's
                // onRewardedVideoLoadFailure; no reload is scheduled here, so the next refill
                // round or an explicit load fetches a new ad.
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    sendMsg("onRewardedVideoPlaybackError", adError.toString());
                    StatisticsManager.customEvent("onRewardedVideoPlaybackError", "{\"adUnitId\":\"" + adUnitID + "\"}");

                    if (mRewardedAdListener != null) {
                        mRewardedAdListener.onRewardedVideoLoadFailure(adError.toString());
                    }
                    rewardedAdHashMap.put(adUnitID, null);

                }

                @Override
                public void onAdShowedFullScreenContent() {
                    sendMsg("onRewardedVideoStarted", adUnitID);
                    StatisticsManager.customEvent("onRewardedVideoStarted", "{\"adUnitId\":\"" + adUnitID + "\"}");

                    if (mRewardedAdListener != null) {
                        mRewardedAdListener.onRewardedVideoStarted();
                    }
                }
            });

            // The reward callback reports completion to Unity, StatisticsManager and the listener,
            // then sends the ad's ResponseInfo, parsed from its string form with fastjson, to
            // ApiManager as an ad-show record.
            rewardedAd.show(mActivity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {

                    sendMsg("onRewardedVideoCompleted", adUnitID);
                    LogUtils.d(adUnitID);
                    StatisticsManager.customEvent("onRewardedVideoCompleted", "{\"sourceId\":\"" + adUnitID + "\"}");

                    if (mRewardedAdListener != null) {
                        mRewardedAdListener.onRewardedVideoCompleted();
                    }
                    ResponseInfo responseInfo = rewardedAd.getResponseInfo();
                    StatisticsManager.customEventAf("admobAddata", responseInfo.toString());
                    JSONObject jsonObject = JSON.parseObject(responseInfo.toString());
                    ApiManager.dataReport("adshow", adUnitID, "\u5e7f\u544a\u5c55\u73b0", jsonObject);
                }
            });
        });
    }

    /**
     * Delivers an event to the Unity object PottingMobile with the event name as method and the
     * message as argument; because it is posted, a Java listener call that follows it on the main
     * thread runs before Unity receives the message.
     */
    private void sendMsg(String name, String message) {
        getMainHandler().post(() -> {
            UnityPlayerBridge.sendMsg("PottingMobile", name, message);

        });

    }


    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        this.mBannerAdListener = bannerAdListener;
    }

    public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        this.mInterstitialAdListener = interstitialAdListener;
    }

    public void setRewardedAdListener(RewardedAdListener rewardedAdListener) {
        this.mRewardedAdListener = rewardedAdListener;
    }

    public void setRewardedInterstitialAdListener(RewardedInterstitialAdListener rewardedInterstitialAdListener) {
        this.mRewardedInterstitialAdListener = rewardedInterstitialAdListener;
    }

    // Banner ads
    public void loadAndShowBannerAd(final int position, int num) {
        if (mActivity == null) {
            LogUtils.e(TAG, "activity \u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        if (bannerAdUnits == null || bannerAdUnits.isEmpty()) {
            LogUtils.e(TAG, "banner Id\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        // On the first call the AdView is created, placed by position (0 to 2 along the top at
        // start, center and end, 3 in the center, 4 to 6 along the bottom; any other value leaves
        // gravity unset) and given the fixed BANNER size and the unit at bannerIndex. Later calls
        // reuse that view, so position no longer has an effect; each call makes it visible and
        // requests a new ad.
        getMainHandler().post(() -> {
            if (adView == null) {
                adView = new AdView(mActivity);
                // Create the layout params
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Position the AdView
                if (position == 0) {
                    layoutParams.gravity = Gravity.TOP | Gravity.START;
                } else if (position == 1) {
                    layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                } else if (position == 2) {
                    layoutParams.gravity = Gravity.TOP | Gravity.END;
                } else if (position == 3) {
                    layoutParams.gravity = Gravity.CENTER;
                } else if (position == 4) {
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
                } else if (position == 5) {
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                } else if (position == 6) {
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
                }
                // Add the AdView to the activity
                mActivity.addContentView(adView, layoutParams);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(bannerAdUnits.get(bannerIndex));
            }
            adView.setVisibility(View.VISIBLE);
            // Captured once per call for the event payloads of the listener set below.
            String adUnitId = adView.getAdUnitId();
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // bannerIndex advances on every call and wraps to 0 after the last id, giving 0, 1, 2,
            // 0 for three ids.
            bannerIndex++;
            if (bannerIndex == bannerAdUnits.size()) {
                bannerIndex = 0;
            }
            // Listeners are replaced on every call; the ad unit id in banner events is the one the
            // AdView was given on the first call.
            adView.setOnPaidEventListener(adValue -> {
                Bundle params = new Bundle();
                params.putDouble("value", adValue.getValueMicros() / 1000000.0d);
                params.putString("currency", adValue.getCurrencyCode());
                params.putInt("precisionType", adValue.getPrecisionType());
                params.putString("adNetwork", adView.getResponseInfo().getMediationAdapterClassName());
                StatisticsManager.fireBaseCustomEvent("Ad_Impression_Revenue", params);
            });

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                    sendMsg("onBannerClicked", "");
                    StatisticsManager.customEvent("onBannerClicked", "{\"adUnitId\":\"" + adUnitId + "\"}");
                    if (mBannerAdListener != null) {
                        mBannerAdListener.onBannerClicked();
                    }
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user has dismissed any
                    // resulting views from clicking on the ad.
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Code to be executed when an ad request fails.
                    sendMsg("onBannerFailed", adError.toString());
                    StatisticsManager.customEvent("onBannerFailed", "{\"adUnitId\":\"" + adUnitId + "\"}");
                    if (mBannerAdListener != null) {
                        mBannerAdListener.onBannerFailed(adError.toString());
                    }
                }

                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    sendMsg("onBannerLoaded", "");
                    StatisticsManager.customEvent("onBannerLoaded", "{\"adUnitId\":\"" + adUnitId + "\"}");
                    if (mBannerAdListener != null) {
                        mBannerAdListener.onBannerLoaded();
                    }
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }
            });
        });


    }


    /**
     * Asks the AppOpenManager to load an app-open ad for the first open id only; it depends on
     * sdkInit having created appOpenManager.
     */
    public void fetchAd() {
        if (openIds != null && !openIds.isEmpty()) {
            getMainHandler().post(() -> appOpenManager.fetchAd(openIds.get(0)));
        }else {
            LogUtils.e("openIds isEmpty ");
        }

    }

    /**
     * Posts AppOpenManager.showAdIfAvailable to the main thread; appOpenManager must already exist
     * from sdkInit.
     */
    public void showAdIfAvailable() {
        if (mActivity == null) {
            LogUtils.e(TAG, "activity \u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        getMainHandler().post(() -> appOpenManager.showAdIfAvailable());
    }

    /**
     * Load an interstitial ad.
     */
    public void loadInterstitialAd() {
        if (mActivity == null) {
            LogUtils.e(TAG, "activity \u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        if (interstitialAdUnits == null || interstitialAdUnits.isEmpty()) {
            return;
        }
        // Loads one interstitial from the unit at interstitialIndex and then advances the index,
        // wrapping at the end, so successive loads cycle 0, 1, 2, 0 with three ids. The result
        // overwrites the single mInterstitialAd slot, and a failure clears it.
        getMainHandler().post(() -> {
            try {
                String adUnitId = interstitialAdUnits.get(interstitialIndex);
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(mActivity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                        sendMsg("onInterstitialFailed", loadAdError.toString());
                        StatisticsManager.customEvent("onInterstitialFailed", "{\"adUnitId\":\"" + adUnitId + "\"}");
                        if (mInterstitialAdListener != null) {
                            mInterstitialAdListener.onInterstitialFailed(loadAdError.toString());
                        }
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                        sendMsg("onInterstitialLoaded", "");
                        StatisticsManager.customEvent("onInterstitialLoaded", "{\"adUnitId\":\"" + adUnitId + "\"}");
                        if (mInterstitialAdListener != null) {
                            mInterstitialAdListener.onInterstitialLoaded();
                        }
                    }
                });

                // The index moves on as soon as the request is issued, before its result is known.
                interstitialIndex++;
                if (interstitialIndex == interstitialAdUnits.size()) {
                    interstitialIndex = 0;
                }

            } catch (Exception e) {
                e.printStackTrace();
                sendMsg("onInterstitialFailed", e.getMessage());
                StatisticsManager.customEvent("onInterstitialFailed", "{\"adUnitId\":\"" + interstitialAdUnits.get(interstitialIndex) + "\"}");
            }
        });

    }


    /**
     * Shows the loaded interstitial if there is one; otherwise it starts a load so a later call
     * can show it.
     */
    public void showInterstitialAd() {
        if (mActivity == null) {
            LogUtils.e(TAG, "activity \u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        if (interstitialAdUnits == null || interstitialAdUnits.isEmpty()) {
            LogUtils.e(TAG, mActivity.getString(R.string.no_interstitial));
            return;
        }

        getMainHandler().post(() -> {
            if (mInterstitialAd != null) {

                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                        sendMsg("onInterstitialDismissed", "");
                        // The unit id is read before mInterstitialAd is cleared a few lines later;
                        // reversing that order would dereference null.
                        StatisticsManager.customEvent("onInterstitialDismissed", "{\"adUnitId\":\"" + mInterstitialAd.getAdUnitId() + "\"}");
                        if (mInterstitialAdListener != null) {
                            mInterstitialAdListener.onInterstitialDismissed();
                        }
                        // Clearing the slot before loadInterstitialAd keeps the shown ad from
                        // being shown again; the load is posted, so it runs after this callback
                        // returns.
                        mInterstitialAd = null;
                        loadInterstitialAd();

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("TAG", "The ad failed to show.");
                        // After a show failure the slot is cleared without a reload; the next
                        // refill round or showInterstitialAd loads again.
                        StatisticsManager.customEvent("onInterstitialFailedToShow", "{\"adUnitId\":\"" + mInterstitialAd.getAdUnitId() + "\"}");

                        mInterstitialAd = null;

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "The ad was shown.");
                        sendMsg("onInterstitialShown", "");
                        StatisticsManager.customEvent("onInterstitialShown", "{\"adUnitId\":\"" + mInterstitialAd.getAdUnitId() + "\"}");
                        if (mInterstitialAdListener != null) {
                            mInterstitialAdListener.onInterstitialShown();
                        }
                    }
                });

                mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        Bundle params = new Bundle();
                        params.putDouble("value", adValue.getValueMicros() / 1000000.0d);
                        params.putString("currency", adValue.getCurrencyCode());
                        params.putInt("precisionType", adValue.getPrecisionType());
                        params.putString("adNetwork", mInterstitialAd.getResponseInfo().getMediationAdapterClassName());
                        StatisticsManager.fireBaseCustomEvent("Ad_Impression_Revenue", params);
                    }
                });
                mInterstitialAd.show(mActivity);
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
                loadInterstitialAd();
            }
        });
    }


    /**
     * Requests a rewarded interstitial for each unit whose entry is missing, or for all units once
     * lastRewardedLoadTime is older than maxValidateTime; each result is stored by unit id, null
     * on failure.
     */
    public void loadRewardedInterstitialAd() {
        if (mActivity == null) {
            LogUtils.e(TAG, "activity \u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        if (rewardedInterstitialAdUnits == null || rewardedInterstitialAdUnits.isEmpty()) {
            LogUtils.e(TAG, "\u672a\u914d\u7f6e\u6fc0\u52b1\u63d2\u5c4f\u5e7f\u544a");
            return;
        }

        getMainHandler().post(() -> {
            // The checks repeat inside the posted task because init or Remote Config can replace
            // the activity or list between posting and running.
            if (mActivity == null) {
                LogUtils.e(TAG, "activity \u4e0d\u80fd\u4e3a\u7a7a");
                return;
            }
            if (rewardedInterstitialAdUnits == null || rewardedInterstitialAdUnits.isEmpty()) {
                LogUtils.e(TAG, mActivity.getString(R.string.no_rewarded_video));
                return;
            }
            LogUtils.d(TAG, "\u5f00\u59cb\u81ea\u52a8\u68c0\u67e5\u662f\u5426\u5b58\u5728\u5df2\u7ecf\u7f13\u5b58\u597d\u7684\u6fc0\u52b1\u63d2\u5c4f\u5e7f\u544a");
            // This uses the same shared lastRewardedLoadTime and maxValidateTime as rewarded video,
            // so a reload of either kind also postpones the forced refresh of the other.
            boolean isIgnoreCacheRefresh = System.currentTimeMillis() - lastRewardedLoadTime > maxValidateTime;
            LogUtils.d(TAG, "\u5f00\u59cb\u81ea\u52a8\u7f13\u5b58\u6fc0\u52b1\u63d2\u5c4f\u5e7f\u544a");
            for (int c = 0; c < rewardedInterstitialAdUnits.size(); c++) {
                final String adUnit = rewardedInterstitialAdUnits.get(c);
                if (rewardedInterstitialAdHashMap.get(adUnit) == null || isIgnoreCacheRefresh) {
                    lastRewardedLoadTime = System.currentTimeMillis();
                    RewardedInterstitialAd.load(mActivity, adUnit, new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedInterstitialAd ad) {
                            // Received an ad successfully.
                            rewardedInterstitialAdHashMap.put(adUnit, ad);
                            Log.d(TAG, "onRewardedInterstitialAdLoaded");
                            sendMsg("rewardedInterstitialDidLoadAd", adUnit);
                            if (mRewardedInterstitialAdListener != null) {
                                mRewardedInterstitialAdListener.onAdLoaded();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            Log.e(TAG, "onRewardedInterstitialAdFailedToLoad");
                            sendMsg("rewardedInterstitialDidFailToLoadWithMsg", adError.getMessage());
                            if (mRewardedInterstitialAdListener != null) {
                                mRewardedInterstitialAdListener.onAdFailedToLoad(adError);
                            }
                            rewardedInterstitialAdHashMap.put(adUnit, null);

                        }
                    });
                }
            }
        });

    }

    /**
     * Same rule as hasRewardedVideo(String): true only for a unit with a non-null cached ad.
     */
    public boolean hasRewardedInterstitial(String adUnit) {
        if (rewardedInterstitialAdHashMap == null) {
            return false;
        } else {
            if (rewardedInterstitialAdHashMap.size() <= 0) {
                return false;
            } else {
                return rewardedInterstitialAdHashMap.get(adUnit) != null;
            }
        }
    }


    /**
     * Shows the first unit in rewardedInterstitialAdUnits order with a cached ad; dismissal clears
     * that entry and reloads missing units, while a show failure only clears it.
     */
    public void showRewardedInterstitialAd() {

        getMainHandler().post(() -> {
            LogUtils.d("\u64ad\u653e\u6fc0\u52b1\u63d2\u5c4f---------------");
            if (mActivity == null) {
                LogUtils.e(TAG, "activity \u4e0d\u80fd\u4e3a\u7a7a");
                return;
            }
            if (rewardedInterstitialAdUnits == null || rewardedInterstitialAdUnits.isEmpty()) {
                LogUtils.e(TAG, "\u672a\u914d\u7f6e\u6fc0\u52b1\u63d2\u5c4f");
                return;
            }

            if (rewardedInterstitialAdHashMap == null || rewardedInterstitialAdHashMap.size() <= 0) {
                LogUtils.e(TAG, "\u65e0\u7f13\u5b58\u6fc0\u52b1\u63d2\u5c4f");
                return;
            }

            for (String adUnit : rewardedInterstitialAdUnits) {
                if (hasRewardedInterstitial(adUnit)) {
                    RewardedInterstitialAd rewardedInterstitialAd = rewardedInterstitialAdHashMap.get(adUnit);
                    if (rewardedInterstitialAd != null) {
                        rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                sendMsg("rewardedInterstitialDidDisappear", adUnit);
                                if (mRewardedInterstitialAdListener != null) {
                                    mRewardedInterstitialAdListener.onAdDismissedFullScreenContent();
                                }
                                // Clearing before loadRewardedInterstitialAd makes this unit count
                                // as missing, so the reload includes it.
                                rewardedInterstitialAdHashMap.put(adUnit, null);
                                loadRewardedInterstitialAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                sendMsg("rewardedInterstitialAdDidFailToPlayWithMsg", adError.getMessage());
                                if (mRewardedInterstitialAdListener != null) {
                                    mRewardedInterstitialAdListener.onAdFailedToShowFullScreenContent(adError);
                                }
                                rewardedInterstitialAdHashMap.put(adUnit, null);
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                sendMsg("rewardedInterstitialDidAppear", adUnit);
                                if (mRewardedInterstitialAdListener != null) {
                                    mRewardedInterstitialAdListener.onAdShowedFullScreenContent();
                                }
                            }
                        });
                        rewardedInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                Bundle params = new Bundle();
                                params.putDouble("value", adValue.getValueMicros() / 1000000.0d);
                                params.putString("currency", adValue.getCurrencyCode());
                                params.putInt("precisionType", adValue.getPrecisionType());
                                params.putString("adNetwork", rewardedInterstitialAd.getResponseInfo().getMediationAdapterClassName());
                                StatisticsManager.fireBaseCustomEvent("Ad_Impression_Revenue", params);
                            }
                        });
                        rewardedInterstitialAd.show(mActivity, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                sendMsg("rewardedInterstitialAdShouldReward", adUnit);
                                if (mRewardedInterstitialAdListener != null) {
                                    mRewardedInterstitialAdListener.onUserEarnedReward(rewardItem);
                                }
                            }
                        });
                    }

                    // Breaks after the first cached unit so one call shows at most one ad.
                    break;
                }
            }
        });

    }


    // Hide the banner
    public void hideBannerAd() {

        // Only hides the view; it stays attached to the activity, and loadAndShowBannerAd makes it
        // visible again.
        getMainHandler().post(() -> {
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
        });

    }


    // Set the auto-load interval in seconds
    public static void setRepeatTime(int time) {
        // Converts seconds to the millisecond delay, for example 90 becomes 90,000; the product is
        // computed in int, so values above 2,147,483 wrap before widening to long. The new delay
        // applies when the running round next reschedules, and a later Remote Config fetch can
        // overwrite it.
        repeatTime = time * 1000;
    }

}
