/*
 * Static entry point that wires the SDK together. initUnityAdSdk hands the activity to ApiManager,
 * starts statistics and ads, then has ApiManager check the parameters and re-upload pending
 * purchases. initApi stores the game id and secret, initializes ApiManager and syncs config,
 * copying a numeric adrevenue value into Constants. The page helpers build query URLs and open
 * them in WebViewActivity under the "Url" extra. All state is held in static fields, so
 * showFeedBackHtml and showGameRecommend do nothing until initApi has stored non-empty values.
 */
package com.solnevik.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.solnevik.advert.SolneVikAdManager;
import com.solnevik.api.ApiManager;
import com.solnevik.callbcak.NetCallBack;
import com.solnevik.core.utils.LogUtils;
import com.solnevik.core.utils.MD5Util;
import com.solnevik.statistics.StatisticsManager;
import com.solnevik.webview.WebViewActivity;

import java.util.Map;

public class SolneVikSdk {
    private final static String TAG = SolneVikSdk.class.getSimpleName();

    /**
     * Public and static; it stays null until initUnityAdSdk assigns it.
     */
    public static String PUBLIC_KEY;
    private static String mGameId;
    private static String mGameSecret;
    private static Activity mActivity;
    private static String FEEDBACK = "https://foreignapi.vendor.example/api/Feedback/Submit";

    /**
     * 反馈建议
     *
     * @param content 内容
     * @param contact 联系方式
     * @param extra   额外
     */
    public static void feedback(String content, String contact, String extra) {
        ApiManager.feedbackSubmit(content, contact, extra);
    }

    /**
     * Arguments are passed by position, so a caller's GameId arrives as bundleId and channelid as
     * appKey.
     */
    private static void initStatistics(Application application, String bundleId, String appKey
            , String giftAppKey, String appsFlyerKey) {
        StatisticsManager.initStatistics(application, bundleId, appKey, giftAppKey, appsFlyerKey);
    }

    private static void initAd(Activity activity, String adIdsJson) {
        // Any exception from ad setup is caught and printed, so initUnityAdSdk still goes on to
        // CheckParameter and ReUpPurchaseData.
        try {
            SolneVikAdManager.getInstance().initUnityAdSdk(activity, adIdsJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setDebug(boolean isDebug) {
        // One switch drives both the Constants flag and LogUtils output.
        Constants.isDebug = isDebug;
        LogUtils.setLogEnable(isDebug);
    }

    /**
     * Initializes statistics and ads, checks the parameters and re-uploads pending purchase data.
     */
    public static void initUnityAdSdk(Activity activity, String adIdsJson, String GameId,
                                      String channelid, String AppleAppId, String FBAppId,
                                      String publicKey) {
        // A null activity returns before any static state is assigned.
        if (activity == null) {
            LogUtils.e(TAG, "activity不能为空，初始化失败！！！");
            return;
        }
        // ApiManager receives the activity before the CheckParameter and ReUpPurchaseData calls at
        // the end use it.
        ApiManager.setContext(activity);
        PUBLIC_KEY = publicKey;
        mActivity = activity;
        initStatistics(activity.getApplication(), GameId, channelid, AppleAppId, FBAppId);
        initAd(activity, adIdsJson);
        ApiManager.CheckParameter(GameId, adIdsJson, AppleAppId);
        ApiManager.ReUpPurchaseData();
    }

    private static String FEEDBACKHTML = "https://gameapi.publisher.example/pages/feedbackserve/feedbackserve.html";

    public static void showFeedBackHtml(Activity activity) {
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            LogUtils.e(TAG, "未初始化API");
            return;
        }
        // A non-empty ApiManager.mUserId is required here as well as initApi, unlike
        // showGameRecommend.
        if (TextUtils.isEmpty(ApiManager.mUserId)) {
            LogUtils.e(TAG, "用户未登录");
            return;
        }
        // The game id and user id are concatenated without encoding, and the app version is a
        // fixed literal rather than being read from the package.
        String url = FEEDBACKHTML + "?gameid=" + mGameId + "&clientuserid=" + ApiManager.mUserId + "&appver=2.4.2" + "&device=Android";
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("Url", url);
        activity.startActivity(intent);
    }

    /**
     * Stores gameId and secret, which showFeedBackHtml and showGameRecommend check before
     * opening anything.
     */
    public static void initApi(String gameId, String secret, Activity activity) {
        mGameId = gameId;
        mGameSecret = secret;
        ApiManager.init(activity, gameId, secret, false);

        // 业务同步
        ApiManager.configSync("0", 0, new NetCallBack() {

            @Override
            public void failed(String err) {

            }

            @Override
            public void success(String response) {
                String data = JSON.parseObject(response).getString("data");
                // The response is parsed in layers: its data field, then that field's Map field,
                // each as JSON text.
                Map map = JSON.parseObject(JSON.parseObject(data).getString("Map"), Map.class);
                // A value such as "0.05" becomes 0.05 in Constants.adrevenue; a non-numeric string
                // is caught and leaves the previous value in place.
                String adrevenuekey = (String) map.get("adrevenuekey");
                if (!TextUtils.isEmpty(adrevenuekey)) {
                    try {
                        Constants.adrevenue = Double.valueOf(adrevenuekey);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Needs only the initApi values; no logged-in user is checked.
     */
    public static void showGameRecommend(Activity activity) {
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            LogUtils.e(TAG, "未初始化API");
            return;
        }
        String url = "https://foreignapi.vendor.example/GameRecom/index?gameid=" + mGameId;
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("Url", url);
        activity.startActivity(intent);
    }

    public static void showbbs(Activity activity, String gameId, String userid) {
        // Only the MD5 of userid goes into the URL; showbbsEmail passes the address, encoded,
        // over https.
        String userIdMd5 = MD5Util.getMD5String(userid);
        String url = "http://bbs.publisher.example/bbs/#/?game_id=" + gameId + "&userid=" + userIdMd5;
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("Url", url);
        activity.startActivity(intent);
    }

    public static void showbbsEmail(Activity activity, String gameId, String email) {
        // Uri.encode escapes characters such as "@" to "%40", so an address cannot break the query
        // string.
        String url = "https://bbs.publisher.example/bbs/#/?game_id=" + gameId + "&email=" + Uri.encode(email);
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("Url", url);
        activity.startActivity(intent);
    }

}
