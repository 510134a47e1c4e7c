/*
 * Checks which page each web entry point of the SDK opens. openedPage takes the intent the game
 * activity started, builds a WebViewActivity from it and reads the URL its WebView last loaded.
 * The feedback page needs initApi with real ids and a user id from login. The recommend page needs
 * only the game id. The forum pages carry either a 32-hex-digit value in place of the user id or
 * the percent-encoded email.
 */
package com.solnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solnevik.api.ApiManager;
import com.solnevik.core.SolneVikSdk;
import com.solnevik.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebPagesTest extends SdkTestBase {

    /** The page that the WebViewActivity started from the game loads. */
    private String openedPage() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // page, and null means nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The WebView is read as the first child of the activity's content view.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void feedbackPageOpensForThisGameAndUser() throws InterruptedException {
        SolneVikSdk.initApi("game-1", "secret", activity);
        awaitApi();
        SolneVikSdk.showFeedBackHtml(activity);
        // The user id comes from the login that awaitApi waited for, so the URL holds whatever id
        // the server gave this device.
        assertEquals("https://gameapi.publisher.example/pages/feedbackserve/feedbackserve.html?gameid=game-1&clientuserid="
                + ApiManager.mUserId + "&appver=2.4.2&device=Android", openedPage());
    }

    @Test
    public void feedbackPageOpensNothingBeforeInitApiOrWithoutAUser() throws InterruptedException {
        // With empty game id and secret, showFeedBackHtml must start nothing.
        SolneVikSdk.initApi("", "", activity);
        SolneVikSdk.showFeedBackHtml(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the server stopped and mUserId cleared, the login cannot supply a user, so a valid
        // initApi still leaves feedback with no page to open.
        server.stop();
        awaitApi();
        ApiManager.mUserId = null;
        SolneVikSdk.initApi("game-1", "secret", activity);
        awaitApi();
        SolneVikSdk.showFeedBackHtml(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, logs("SolneVikSdk").size());
    }

    @Test
    public void gameRecommendPageOpensForThisGame() {
        // No awaitApi here, because this URL is built from the game id alone.
        SolneVikSdk.initApi("game-1", "secret", activity);
        SolneVikSdk.showGameRecommend(activity);
        assertEquals("https://foreignapi.vendor.example/GameRecom/index?gameid=game-1", openedPage());
    }

    @Test
    public void forumPagesCarryTheHashedUserOrTheEmail() {
        SolneVikSdk.showbbs(activity, "game-1", "42");
        assertEquals("http://bbs.publisher.example/bbs/#/?game_id=game-1&userid=a1d0c6e83f027327d8461063f4ac58a6", openedPage());
        // The + and @ of the email become %2B and %40, and this forum URL uses https while the one
        // with a user id uses http.
        SolneVikSdk.showbbsEmail(activity, "game-1", "me+1@example.com");
        assertEquals("https://bbs.publisher.example/bbs/#/?game_id=game-1&email=me%2B1%40example.com", openedPage());
    }
}
