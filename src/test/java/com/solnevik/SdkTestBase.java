/*
 * Shared setup for the SDK tests. Each test gets a new API server, a game activity, debug logging
 * and a 120-second repeat time, plus helpers to start the SDK, run the main looper and read logs.
 * Main-thread work runs only when a test calls idle or idleFor, while API calls need awaitApi.
 * record builds listeners that note each call in heard.
 */
package com.solnevik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.solnevik.advert.SolneVikAdManager;
import com.solnevik.api.ApiManager;
import com.solnevik.callbcak.NetCallBack;
import com.solnevik.core.SolneVikSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import apiserver.ApiServer;

/**
 * A game's activity, with the API server stand-in on this machine and the SDK's log on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Two units each for videos and interstitials let tests check rotation and per-unit state.
     */
    static final String AD_IDS = "{\"videoIds\":[\"ca-app-pub-1/101\",\"ca-app-pub-1/102\"],"
            + "\"interstIds\":[\"ca-app-pub-1/201\",\"ca-app-pub-1/202\"],"
            + "\"rewardedInterstitiaIds\":[\"ca-app-pub-1/301\"],"
            + "\"bannerIds\":[\"ca-app-pub-1/401\"],\"openIds\":[\"ca-app-pub-1/501\"]}";

    protected ApiServer server;
    protected ActivityController<Activity> controller;
    protected Activity activity;
    /** What the listeners made by record heard, in order. */
    protected final List<String> heard = new ArrayList<>();

    @Before
    public void setUpGame() throws IOException {
        // This server's config gives adrevenuekey 0.25; startServer can swap in a server with
        // another config.
        startServer("{\"adrevenuekey\":\"0.25\"}");
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        SolneVikSdk.setDebug(true);
        // 120 seconds keeps the auto-load round out of tests that idle only briefly; tests that
        // need it set their own time before initSdk.
        SolneVikAdManager.setRepeatTime(120);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void startServer(String config) throws IOException {
        // Stops the earlier server so a second startServer in one test leaves only one running.
        if (server != null) {
            server.stop();
        }
        server = new ApiServer(config);
        // API_HOST is static, so every later ApiManager call goes to this server.
        ApiManager.API_HOST = server.url();
    }

    protected void initSdk() {
        SolneVikSdk.initUnityAdSdk(activity, AD_IDS, "game-1", "umeng-key", "apple-id", "af-key", "public-key");
        idle();
    }

    protected static void idle() {
        // Runs the tasks due now on the main looper without moving its clock, so delayed reloads
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(int seconds) {
        // Moves the looper clock forward, running each delayed task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    protected static List<String> unity() {
        return logs("Unity");
    }

    /**
     * Waits until the API calls made so far have been answered: they run in turn on one thread.
     */
    protected static void awaitApi() throws InterruptedException {
        // configSync queues behind every earlier call on the single API thread, so its answer,
        // success or failure, means those calls are done.
        CountDownLatch done = new CountDownLatch(1);
        ApiManager.configSync("0", 0, new NetCallBack() {
            @Override
            public void success(String response) {
                done.countDown();
            }

            @Override
            public void failed(String err) {
                done.countDown();
            }
        });
        // Fails the test instead of hanging if the API thread never answers.
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    /**
     * A listener of the given type that writes each call's name to heard.
     */
    protected <T> T record(Class<T> type) {
        // One dynamic proxy serves any listener interface; returning null suits its void methods.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            heard.add(method.getName());
            return null;
        }));
    }
}
