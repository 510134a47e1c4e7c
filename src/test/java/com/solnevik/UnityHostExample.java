package com.solnevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.solnevik.advert.SolneVikAdManager;
import com.solnevik.api.ApiManager;
import com.solnevik.core.SolneVikSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import apiserver.ApiServer;

/**
 * The start: plays the Unity game under Robolectric, with the API server stand-in on this machine.
 * It makes the calls a game makes at launch, then shows one rewarded video. The log, with what
 * reaches Unity under the tag "Unity", goes to stdout.
 * Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        ApiServer server = new ApiServer("{\"adrevenuekey\":\"0.3\"}");
        ApiManager.API_HOST = server.url();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        SolneVikSdk.setDebug(true);
        SolneVikSdk.initUnityAdSdk(game, "{\"videoIds\":[\"ca-app-pub-1000/1\"],\"interstIds\":[\"ca-app-pub-1000/2\"]}",
                "game-1", "umeng-app-key", "apple-app-id", "appsflyer-key", "public-key");
        SolneVikSdk.initApi("game-1", "game-secret", game);
        shadowOf(Looper.getMainLooper()).idle();

        SolneVikAdManager.getInstance().showRewardedVideoAd();
        shadowOf(Looper.getMainLooper()).idle();
        for (int wait = 0; wait < 100 && server.calls.isEmpty(); wait++) {
            Thread.sleep(50);
        }
        System.out.println("API server got: " + server.calls);
        server.stop();
    }
}
