package com.solnevik.statistics;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * Sends the SDK's events to Umeng, AppsFlyer and Firebase Analytics.
 */
public class StatisticsManager {
    private static Application mApplication;
    private static FirebaseAnalytics mFirebaseAnalytics;

    public static void initStatistics(Application application, String bundleId, String appKey,
                                      String giftAppKey, String appsFlyerKey) {
        mApplication = application;
        UMConfigure.init(application, appKey, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        AppsFlyerLib.getInstance().start(application, appsFlyerKey);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
    }

    /**
     * To Umeng, with the fields of the JSON object json.
     */
    public static void customEvent(String eventName, String json) {
        MobclickAgent.onEventObject(mApplication, eventName, JSON.parseObject(json));
    }

    /**
     * To AppsFlyer, with the fields of the JSON object json.
     */
    public static void customEventAf(String eventName, String json) {
        AppsFlyerLib.getInstance().logEvent(mApplication, eventName, JSON.parseObject(json));
    }

    public static void fireBaseCustomEvent(String eventName, Bundle params) {
        mFirebaseAnalytics.logEvent(eventName, params);
    }
}
