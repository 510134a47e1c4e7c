/*
 * Checks SolneVikSdk.initUnityAdSdk: the debug log switch, what a full start sets up and loads,
 * and how it copes with a null activity, bad ad ids and empty parameters.
 */
package com.solnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solnevik.advert.SolneVikAdManager;
import com.solnevik.core.Constants;
import com.solnevik.core.SolneVikSdk;
import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class SdkStartTest extends SdkTestBase {

    @Test
    public void loggingSwitchTurnsTheSdkLogOnAndOff() {
        // setUp turned debug on, so even a start with a null activity writes exactly one line
        // under SolneVikSdk.
        SolneVikSdk.initUnityAdSdk(null, AD_IDS, "game-1", "", "", "", "");
        assertTrue(Constants.isDebug);
        assertEquals(1, logs("SolneVikSdk").size());

        // ShadowLog keeps lines from earlier calls, so it is cleared before counting again.
        ShadowLog.clear();
        SolneVikSdk.setDebug(false);
        SolneVikSdk.initUnityAdSdk(null, AD_IDS, "game-1", "", "", "", "");
        assertFalse(Constants.isDebug);
        assertTrue(logs("SolneVikSdk").isEmpty());

        // SolneVikAdManager.setLogEnable turns the log back on without setDebug.
        SolneVikAdManager.setLogEnable(true);
        SolneVikSdk.initUnityAdSdk(null, AD_IDS, "game-1", "", "", "", "");
        assertEquals(1, logs("SolneVikSdk").size());
    }

    @Test
    public void startRunsStatisticsAdsAndTheAutoLoadLoop() {
        initSdk();
        assertEquals("public-key", SolneVikSdk.PUBLIC_KEY);
        assertSame(activity, SolneVikAdManager.mActivity);
        // The Umeng and AppsFlyer keys are the ones passed by initSdk.
        assertTrue(logs("Umeng").contains("init appKey=umeng-key channel=null deviceType=1"));
        assertTrue(logs("AppsFlyer").contains("start devKey=af-key"));
        assertEquals(1, FirebaseApp.getApps(activity).size());
        // Both video units and the single unit of each other format report a load to the game.
        assertTrue(unity().containsAll(java.util.List.of(
                "PottingMobile.onRewardedVideoLoadSuccess(ca-app-pub-1/101)",
                "PottingMobile.onRewardedVideoLoadSuccess(ca-app-pub-1/102)",
                "PottingMobile.onInterstitialLoaded()",
                "PottingMobile.rewardedInterstitialDidLoadAd(ca-app-pub-1/301)",
                "PottingMobile.appOpenAdDidLoad(ca-app-pub-1/501)")));
    }

    @Test
    public void nullActivityIsRefusedAndNothingIsSet() {
        // Set beforehand so the test can see that a refused start leaves it alone.
        SolneVikSdk.PUBLIC_KEY = "before";
        SolneVikSdk.initUnityAdSdk(null, AD_IDS, "game-1", "umeng-key", "apple-id", "af-key", "public-key");
        idle();
        assertEquals("before", SolneVikSdk.PUBLIC_KEY);
        assertTrue(logs("Umeng").isEmpty());
    }

    @Test
    public void badAdIdsAreLoggedAndTheStartGoesOn() {
        SolneVikSdk.initUnityAdSdk(activity, "not json", "game-1", "umeng-key", "apple-id", "af-key", "public-key");
        idle();
        // Bad ad ids JSON is logged as an error, yet the manager still logs SDK initialized.
        assertTrue(ShadowLog.getLogsForTag("SolneVikAdManager").stream().anyMatch(item -> item.type == android.util.Log.ERROR));
        assertTrue(logs("SolneVikAdManager").contains("SDK initialized"));
    }

    @Test
    public void emptyParametersAreLogged() {
        SolneVikSdk.initUnityAdSdk(activity, AD_IDS, "", "umeng-key", "", "af-key", "public-key");
        // Only GameId and AppleAppId are empty, so only those two are logged, in CheckParameter's
        // order.
        assertEquals(java.util.List.of("GameId is empty", "AppleAppId is empty"), logs("ApiManager"));
    }
}
