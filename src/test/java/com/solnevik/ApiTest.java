/*
 * Checks the ApiManager calls that SolneVikSdk drives: login, revenue key sync, feedback, failure
 * paths, resending stored purchases, and pause and resume reports. Calls run in turn on
 * ApiManager's one background thread, so tests call awaitApi before reading server.calls or shared
 * preferences. PENDING holds two purchases in the JSON array form that ReUpPurchaseData reads from
 * preferences.
 */
package com.solnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnevik.advert.SolneVikAdManager;
import com.solnevik.api.ApiManager;
import com.solnevik.callbcak.NetCallBack;
import com.solnevik.core.Constants;
import com.solnevik.core.SolneVikSdk;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class ApiTest extends SdkTestBase {
    private static final String PENDING = "[{\"actId\":\"a1\",\"purchaseData\":\"order-1\",\"signature\":\"s1\",\"price\":199},"
            + "{\"actId\":\"a2\",\"purchaseData\":\"order-2\",\"signature\":\"s2\",\"price\":499}]";

    private String login() throws InterruptedException {
        // mUserId is static and may be left over from an earlier test, so it is cleared to show
        // that this login sets it.
        ApiManager.mUserId = null;
        SolneVikSdk.initApi("game-1", "secret", activity);
        // Login and the config sync run on the API thread; awaitApi's own call queues behind them.
        awaitApi();
        assertNotNull(ApiManager.mUserId);
        return ApiManager.mUserId;
    }

    private SharedPreferences prefs() {
        // Same store name as ApiManager's PREFS, so the test seeds and reads what the SDK uses.
        return activity.getSharedPreferences("solnevik_sdk", Context.MODE_PRIVATE);
    }

    @Test
    public void initApiLogsInAndSyncsTheAdRevenueKey() throws InterruptedException {
        Constants.adrevenue = 0;
        String userId = login();
        // The adrevenuekey 0.25 from setUp's server ends up in Constants.adrevenue.
        assertEquals(0.25, Constants.adrevenue, 1e-9);
        // The device id is kept in preferences, so a second login sends the same id and gets the
        // same user.
        assertEquals("the same device keeps its user", userId, login());
    }

    @Test
    public void adRevenueKeyThatIsNotANumberKeepsTheOldValue() throws Exception {
        startServer("{\"adrevenuekey\":\"abc\"}");
        Constants.adrevenue = 0.7;
        login();
        // A key that is not a number leaves adrevenue at its earlier 0.7.
        assertEquals(0.7, Constants.adrevenue, 1e-9);
    }

    @Test
    public void feedbackReachesTheServer() throws InterruptedException {
        String userId = login();
        SolneVikSdk.feedback("the level is too hard", "me@example.com", "level 3");
        awaitApi();
        // server.calls holds only the feedback here; neither the login nor the config sync is in
        // it.
        assertEquals(1, server.calls.size());
        String call = server.calls.get(0);
        assertTrue(call, call.startsWith("/api/Feedback/Submit "));
        // The body carries the feedback fields plus the game and user ids that call adds to every
        // request.
        for (String part : new String[]{"the level is too hard", "me@example.com", "level 3", userId, "game-1"}) {
            assertTrue(call, call.contains(part));
        }
    }

    @Test
    public void unreachableServerReachesFailed() throws InterruptedException {
        // With the server stopped the connection fails, so call returns null and post hands the
        // callback failed.
        server.stop();
        List<String> answers = new ArrayList<>();
        ApiManager.configSync("0", 0, new NetCallBack() {
            @Override
            public void success(String response) {
                answers.add("success");
            }

            @Override
            public void failed(String err) {
                answers.add("failed");
            }
        });
        awaitApi();
        assertEquals(List.of("failed"), answers);
    }

    @Test
    public void pendingPurchasesAreSentAndDroppedOnceAccepted() throws InterruptedException {
        // commit writes at once, so the pending list is stored before initSdk starts the resend.
        prefs().edit().putString("pending_purchases", PENDING).commit();
        initSdk();
        awaitApi();
        // Both purchases are sent in stored order and both are accepted, so the stored list ends
        // empty.
        assertEquals(2, server.calls.size());
        assertTrue(server.calls.get(0).startsWith("/api/Purchase/Verify "));
        assertTrue(server.calls.get(1).contains("order-2"));
        assertEquals("[]", prefs().getString("pending_purchases", null));
    }

    @Test
    public void purchasesThatTheServerRefusesStayPending() throws Exception {
        // Port 0 takes any free port; every path answers succeed false, so call treats each verify
        // as refused.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] answer = "{\"succeed\":false}".getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        refusing.start();
        // Points every API call at the refusing server; the next setUp points API_HOST elsewhere
        // again.
        ApiManager.API_HOST = "http://127.0.0.1:" + refusing.getAddress().getPort();
        try {
            prefs().edit().putString("pending_purchases", PENDING).commit();
            initSdk();
            awaitApi();
            // Neither purchase was accepted, so both stay pending.
            assertEquals(2, com.alibaba.fastjson.JSON.parseArray(prefs().getString("pending_purchases", null)).size());
        } finally {
            refusing.stop(0);
        }
    }

    @Test
    public void pauseAndResumeReachIronSourceUmengAndTheServer() throws InterruptedException {
        initSdk();
        SolneVikAdManager.onMopubPause();
        SolneVikAdManager.onMopubResume();
        awaitApi();
        // Pause and resume each reach IronSource, Umeng hears the resume, and the server gets an
        // inactive report then an active one, in call order.
        assertEquals(2, logs("IronSource").size());
        assertTrue(logs("IronSource").get(0).startsWith("onPause"));
        assertTrue(logs("Umeng").stream().anyMatch(msg -> msg.startsWith("onResume")));
        assertEquals(2, server.calls.size());
        assertTrue(server.calls.get(0).contains("\"event\":\"inactive\""));
        assertTrue(server.calls.get(1).contains("\"event\":\"active\""));
    }
}
