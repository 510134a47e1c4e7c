/*
 * Drives SolneVikAdManager through each ad format on a Robolectric activity. It checks what
 * reaches the game, the listeners, the analytics services and the API server. Messages to the game
 * are read from the log tag Unity, analytics calls from tags such as Umeng, AppsFlyer and
 * FirebaseAnalytics, and listener calls from heard. Most tests start the SDK with initSdk, which
 * loads the units in AD_IDS, then run the main looper with idle or idleFor so queued ad callbacks
 * and timed reloads fire. Static manager state outlives a test, so tests that need a fresh start
 * call newProcess first.
 */
package com.solnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.solnevik.advert.SolneVikAdManager;
import com.solnevik.advert.callback.BannerAdListener;
import com.solnevik.advert.callback.InterstitialAdListener;
import com.solnevik.advert.callback.RewardedAdListener;
import com.solnevik.advert.callback.RewardedInterstitialAdListener;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class AdsTest extends SdkTestBase {
    /**
     * Fetched once per test instance; newProcess replaces it after the static fields are cleared.
     */
    private SolneVikAdManager ads = SolneVikAdManager.getInstance();

    /** Drops the manager that an earlier test started, as a new process has none. */
    private void newProcess() throws ReflectiveOperationException {
        SolneVikAdManager.mActivity = null;
        // instance and appOpenManager are private statics, so reflection with setAccessible is
        // needed to clear them; null works as the target because the fields are static.
        for (String name : List.of("instance", "appOpenManager")) {
            Field field = SolneVikAdManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Fetched again so ads no longer points at the dropped manager.
        ads = SolneVikAdManager.getInstance();
    }

    /**
     * Counts appOpenAdDidLoad messages sent to the game, one per app-open load reported.
     */
    private long appOpenLoads() {
        return unity().stream().filter(msg -> msg.startsWith("PottingMobile.appOpenAdDidLoad")).count();
    }

    /**
     * Each interstitial load is logged as a Umeng event whose text names the unit, so the list
     * length counts loads and the entries tell units apart.
     */
    private List<String> loadedInterstitials() {
        return logs("Umeng").stream().filter(msg -> msg.startsWith("onEventObject onInterstitialLoaded"))
                .collect(Collectors.toList());
    }

    @Test
    public void rewardedVideoShowsRewardsReportsAndReloadsAfterClose() throws InterruptedException {
        initSdk();
        ads.setRewardedAdListener(record(RewardedAdListener.class));
        // initSdk already loaded both video units, so one is ready before any explicit load.
        assertTrue(ads.hasRewardedVideo());
        // With no unit given, one loaded video is shown; the messages below show it was 101, the
        // first video unit in AD_IDS.
        ads.showRewardedVideoAd();
        idle();
        assertTrue(unity().containsAll(List.of("PottingMobile.onRewardedVideoStarted(ca-app-pub-1/101)",
                "PottingMobile.onRewardedVideoCompleted(ca-app-pub-1/101)", "PottingMobile.onRewardedVideoClosed(ca-app-pub-1/101)")));
        // The listener hears the same three steps; heard is a list, so their order is checked too.
        assertEquals(List.of("onRewardedVideoStarted", "onRewardedVideoCompleted", "onRewardedVideoClosed"), heard);
        // A shown video is used up: 101 is not ready again after only idle, because its reload has
        // not run yet.
        assertFalse(ads.hasRewardedVideo("ca-app-pub-1/101"));

        ads.showRewardedVideoAd("ca-app-pub-1/102");
        idle();
        assertTrue(unity().contains("PottingMobile.onRewardedVideoCompleted(ca-app-pub-1/102)"));
        // The reloads after close come later on the looper; after five more seconds both units are
        // ready again.
        idleFor(5);
        assertTrue(ads.hasRewardedVideo("ca-app-pub-1/101"));
        assertTrue(ads.hasRewardedVideo("ca-app-pub-1/102"));
        // The impression report goes out on ApiManager's single thread, so awaitApi waits for it
        // before server.calls is read.
        awaitApi();
        // A server call is recorded as the path, a space, then the body, so the first call here is
        // the adshow report.
        assertTrue(server.calls.get(0).startsWith("/api/Data/Report "));
        assertTrue(server.calls.get(0).contains("\"event\":\"adshow\""));
    }

    @Test
    public void rewardedVideoFailsOnABadUnitAndShowsNothingWhenNoneIsLoaded() {
        initSdk();
        ads.setRewardedAdListener(record(RewardedAdListener.class));
        // bad-unit fails to load; the failure reaches the listener and reaches the game as a JSON
        // error with Code 1.
        ads.loadRewardedVideoAd("bad-unit");
        idle();
        assertFalse(ads.hasRewardedVideo("bad-unit"));
        assertEquals(List.of("onRewardedVideoLoadFailure"), heard);
        assertTrue(unity().stream().anyMatch(msg -> msg.startsWith("PottingMobile.onRewardedVideoLoadFailure({\"Code\":1")));

        // Both preloaded videos are shown, which uses up every loaded unit.
        ads.showRewardedVideoAd("ca-app-pub-1/101");
        ads.showRewardedVideoAd("ca-app-pub-1/102");
        idle();
        // The no-argument check is false because neither unit's reload after close has run yet.
        assertFalse(ads.hasRewardedVideo());
        // With nothing loaded this show sends no start message, so the count stays at the two
        // shows above.
        ads.showRewardedVideoAd();
        idle();
        assertEquals(2, unity().stream().filter(msg -> msg.startsWith("PottingMobile.onRewardedVideoStarted")).count());

        // An explicit load without a unit makes both video units ready after only idle, without
        // the delay of the reload after close.
        ads.loadRewardedVideoAd();
        idle();
        assertTrue(ads.hasRewardedVideo("ca-app-pub-1/101"));
        assertTrue(ads.hasRewardedVideo("ca-app-pub-1/102"));
    }

    @Test
    public void interstitialShowsAndTheReloadTakesTheNextUnit() {
        initSdk();
        ads.setInterstitialAdListener(record(InterstitialAdListener.class));
        // Shows the interstitial loaded at start; its dismissal starts a reload.
        ads.showInterstitialAd();
        idle();
        assertTrue(unity().containsAll(List.of("PottingMobile.onInterstitialShown()", "PottingMobile.onInterstitialDismissed()")));
        // onInterstitialLoaded comes last because the listener is set after initSdk: it misses the
        // load at start and hears only the reload.
        assertEquals(List.of("onInterstitialShown", "onInterstitialDismissed", "onInterstitialLoaded"), heard);
        List<String> loaded = loadedInterstitials();
        // Two loads in all, one at start and one after dismissal, and they name different units,
        // so the reload moves on to another unit of the list.
        assertEquals(2, loaded.size());
        assertNotEquals(loaded.get(0), loaded.get(1));
    }

    @Test
    public void rewardedInterstitialShowsRewardsAndReloads() {
        initSdk();
        ads.setRewardedInterstitialAdListener(record(RewardedInterstitialAdListener.class));
        // 301 is the only rewarded interstitial in AD_IDS and is ready after initSdk.
        assertTrue(ads.hasRewardedInterstitial("ca-app-pub-1/301"));
        ads.showRewardedInterstitialAd();
        idle();
        assertTrue(unity().containsAll(List.of("PottingMobile.rewardedInterstitialDidAppear(ca-app-pub-1/301)",
                "PottingMobile.rewardedInterstitialAdShouldReward(ca-app-pub-1/301)",
                "PottingMobile.rewardedInterstitialDidDisappear(ca-app-pub-1/301)")));
        // The reward comes between showing and dismissal, and the reload after dismissal is heard
        // last, so 301 is ready again without more looper time.
        assertEquals(List.of("onAdShowedFullScreenContent", "onUserEarnedReward", "onAdDismissedFullScreenContent", "onAdLoaded"), heard);
        assertTrue(ads.hasRewardedInterstitial("ca-app-pub-1/301"));
    }

    @Test
    public void bannerShowsAtItsPositionHidesAndShowsAgain() {
        initSdk();
        ads.setBannerAdListener(record(BannerAdListener.class));
        // With these arguments the banner is expected at bottom centre, as asserted below.
        ads.loadAndShowBannerAd(5, 1);
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is the last view added to the activity's content frame.
        AdView banner = (AdView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(unity().contains("PottingMobile.onBannerLoaded()"));
        assertEquals(List.of("onBannerLoaded"), heard);

        // Hiding sets this same view GONE; a second loadAndShowBannerAd makes that same view
        // visible again.
        ads.hideBannerAd();
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        ads.loadAndShowBannerAd(5, 1);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void appOpenAdShowsOnTheResumedActivityAndReloads() throws ReflectiveOperationException {
        // Needs a fresh manager with no activity, so state left by earlier tests is dropped.
        newProcess();
        // A show before the SDK has started; nothing is asserted about it.
        ads.showAdIfAvailable();
        idle();
        initSdk();
        assertTrue(unity().contains("PottingMobile.appOpenAdDidLoad(ca-app-pub-1/501)"));
        // No activity has resumed since the start, so this show fails; the next one loads anew.
        ads.showAdIfAvailable();
        idle();
        ads.showAdIfAvailable();
        idle();
        // One load from initSdk plus one started by the second show.
        assertEquals(2, appOpenLoads());

        // After pause and resume the game's activity is the resumed one; a second activity is then
        // created and destroyed, and the show below still appears and disappears.
        controller.pause().resume();
        Robolectric.buildActivity(Activity.class).create().destroy();
        ads.showAdIfAvailable();
        idle();
        assertTrue(unity().containsAll(List.of("PottingMobile.appOpenAdDidAppear(ca-app-pub-1/501)",
                "PottingMobile.appOpenAdDidDisappear(ca-app-pub-1/501)")));
        // The reload after this ad's dismissal makes the third load.
        assertEquals(3, appOpenLoads());
    }

    @Test
    public void autoLoadRunsARoundEveryRepeatTime() {
        // Set before initSdk so it replaces setUp's 120 seconds for this start.
        SolneVikAdManager.setRepeatTime(10);
        initSdk();
        assertEquals(1, loadedInterstitials().size());
        // Nine seconds after the start are not enough; the tenth second brings the second round
        // and its interstitial load.
        idleFor(9);
        assertEquals(1, loadedInterstitials().size());
        idleFor(1);
        assertEquals(2, loadedInterstitials().size());
    }

    @Test
    public void remoteConfigReplacesTheListsAndTimingsButEmptyListsKeepTheLocalOnes() {
        FirebaseRemoteConfig.publish(Map.of("mopubIds", "{\"videoIds\":[\"ca-app-pub-2/111\"],\"interstIds\":[]}",
                "refreshTime", "5000", "maxValidateTime", "60000"));
        // The published values are cleared in finally so later tests see no remote config, even if
        // the start throws.
        try {
            initSdk();
        } finally {
            FirebaseRemoteConfig.publish(Map.of());
        }
        // The remote video list replaces the local one: 111 is ready and local 101 never reports a
        // load.
        assertTrue(ads.hasRewardedVideo("ca-app-pub-2/111"));
        assertFalse(unity().contains("PottingMobile.onRewardedVideoLoadSuccess(ca-app-pub-1/101)"));
        // The empty remote interstitial list keeps the local one, so an interstitial still loads
        // at start.
        assertEquals(1, loadedInterstitials().size());
        // refreshTime 5000 replaces the 120-second repeat time, so the second round comes after
        // five seconds.
        idleFor(5);
        assertEquals(2, loadedInterstitials().size());
    }

    @Test
    public void remoteConfigFillsAListNeverGivenAndRestartsTheRotation() throws ReflectiveOperationException {
        newProcess();
        String local = "{\"interstIds\":[\"ca-app-pub-1/201\",\"ca-app-pub-1/202\"]}";
        // The local ids hold only interstitials, so the first start has no video list at all.
        ads.initUnityAdSdk(activity, local);
        idle();
        // The second start gets a video list where none was given and a new interstitial list.
        FirebaseRemoteConfig.publish(Map.of("mopubIds", "{\"videoIds\":[\"ca-app-pub-2/111\"],\"interstIds\":[\"ca-app-pub-2/211\"]}",
                "refreshTime", "5000"));
        try {
            ads.initUnityAdSdk(activity, local);
            idle();
        } finally {
            FirebaseRemoteConfig.publish(Map.of());
        }
        assertTrue(ads.hasRewardedVideo("ca-app-pub-2/111"));
        // The second recorded load is remote unit 211, so the rotation starts over at the head of
        // the new list.
        assertEquals("onEventObject onInterstitialLoaded {\"adUnitId\":\"ca-app-pub-2/211\"}", loadedInterstitials().get(1));
        idleFor(5);
        // Three loads: one per start and one more round five seconds later under the remote
        // refreshTime.
        assertEquals(3, loadedInterstitials().size());
    }

    @Test
    public void rewardedVideoEventsReachTheAnalyticsServices() {
        initSdk();
        // Each rewarded load reaches Umeng with its unit in a JSON object.
        assertTrue(logs("Umeng").contains("onEventObject onRewardedVideoLoadSuccess {\"adUnitId\":\"ca-app-pub-1/101\"}"));
        ads.showRewardedVideoAd();
        idle();
        // Passing revenue as the assertion message makes a mismatch print the whole logged event.
        String revenue = logs("FirebaseAnalytics").get(0);
        assertTrue(revenue, revenue.startsWith("logEvent Ad_Impression_Revenue"));
        assertTrue(revenue, revenue.contains("value=0.025") && revenue.contains("currency=USD"));
        // AppsFlyer gets an admobAddata event whose JSON starts with the response id.
        assertTrue(logs("AppsFlyer").stream().anyMatch(msg -> msg.startsWith("logEvent admobAddata {\"Response ID\"")));
    }
}
