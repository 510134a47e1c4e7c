package com.solnevik.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.api.config.OkBean;
import com.solnevik.api.config.PurchaseObj;
import com.solnevik.callbcak.NetCallBack;
import com.solnevik.core.utils.LogUtils;
import com.solnevik.core.utils.MD5Util;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the game publisher's API server: JSON posted over HTTP, answered in the shape of
 * OkBean. Every call runs in turn on one background thread, so a call made after init goes out
 * after the login and carries its user id.
 */
public class ApiManager {
    private static final String TAG = "ApiManager";
    /**
     * The API server: the host of SolneVikSdk's FEEDBACK URL.
     */
    public static String API_HOST = "https://foreignapi.vendor.example";
    private static final String PREFS = "solnevik_sdk";
    private static final String DEVICE_ID = "device_id";
    /**
     * JSON array of the PurchaseObj that the server has not accepted yet.
     */
    private static final String PENDING_PURCHASES = "pending_purchases";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Set once the device has logged in through init.
     */
    public static String mUserId;
    private static Context mContext;
    private static String mGameId;
    private static String mGameSecret;

    public static void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Keeps the game id and secret and logs this device in, setting mUserId.
     */
    public static void init(Context context, String gameId, String secret, boolean isTest) {
        setContext(context);
        mGameId = gameId;
        mGameSecret = secret;
        String deviceId = deviceId();
        JSONObject body = new JSONObject();
        body.put("deviceid", deviceId);
        body.put("sign", MD5Util.getMD5String(mGameId + deviceId + mGameSecret));
        post("/api/User/Login", body, new NetCallBack() {
            @Override
            public void success(String response) {
                mUserId = JSON.parseObject(response, OkBean.class).getData().getString("userid");
            }

            @Override
            public void failed(String err) {
            }
        });
    }

    public static void configSync(String version, int type, NetCallBack callBack) {
        JSONObject body = new JSONObject();
        body.put("version", version);
        body.put("type", type);
        post("/api/Config/Sync", body, callBack);
    }

    public static void feedbackSubmit(String content, String contact, String extra) {
        JSONObject body = new JSONObject();
        body.put("content", content);
        body.put("contact", contact);
        body.put("extra", extra);
        post("/api/Feedback/Submit", body, null);
    }

    public static void dataReport(String event, String adUnitId, String desc, JSONObject data) {
        JSONObject body = new JSONObject();
        body.put("event", event);
        body.put("adunitid", adUnitId);
        body.put("desc", desc);
        body.put("data", data);
        post("/api/Data/Report", body, null);
    }

    /**
     * Logs an error for each empty parameter.
     */
    public static void CheckParameter(String GameId, String adIdsJson, String AppleAppId) {
        if (TextUtils.isEmpty(GameId)) {
            LogUtils.e(TAG, "GameId is empty");
        }
        if (TextUtils.isEmpty(adIdsJson)) {
            LogUtils.e(TAG, "adIdsJson is empty");
        }
        if (TextUtils.isEmpty(AppleAppId)) {
            LogUtils.e(TAG, "AppleAppId is empty");
        }
    }

    /**
     * Sends each pending purchase again; those that the server accepts are dropped, the rest stay
     * pending.
     */
    public static void ReUpPurchaseData() {
        EXECUTOR.execute(() -> {
            List<PurchaseObj> pending = new ArrayList<>();
            for (PurchaseObj purchase : JSON.parseArray(prefs().getString(PENDING_PURCHASES, "[]"), PurchaseObj.class)) {
                if (call("/api/Purchase/Verify", (JSONObject) JSON.toJSON(purchase)) == null) {
                    pending.add(purchase);
                }
            }
            prefs().edit().putString(PENDING_PURCHASES, JSON.toJSONString(pending)).apply();
        });
    }

    private static void post(String path, JSONObject body, NetCallBack callBack) {
        EXECUTOR.execute(() -> {
            String answer = call(path, body);
            if (callBack == null) {
                return;
            }
            if (answer != null) {
                callBack.success(answer);
            } else {
                callBack.failed(path + " failed");
            }
        });
    }

    /**
     * Posts body, with the game and user ids, to the API server. Returns the answer when it
     * succeeded, else logs why and returns null.
     */
    private static String call(String path, JSONObject body) {
        body.put("gameid", mGameId);
        body.put("userid", mUserId);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(API_HOST + path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            String answer;
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
                answer = in.useDelimiter("\\A").next();
            }
            if (JSON.parseObject(answer, OkBean.class).isSucceed()) {
                return answer;
            }
            LogUtils.e(TAG, path + " refused: " + answer);
        } catch (Exception e) {
            LogUtils.e(TAG, path + " failed: " + e);
        }
        return null;
    }

    private static SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String deviceId() {
        String id = prefs().getString(DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString(DEVICE_ID, id).apply();
        }
        return id;
    }
}
