/*
 * Checks the ads a login triggers, and the web ad dialog. Each test starts a GameSession whose
 * server is given a canned answer for one ad endpoint before the login runs. Results are read from
 * what the session records: started activities and services, the server's statistics points, views
 * in the game's decor tree, popups and dialogs. The main looper is advanced by hand to test the
 * timed closes. The helpers build pahttp links, read the page that a ShareWebActivity start
 * carries, take the last statistics point, and search a view tree for the top banner.
 */
package com.calrarex.pay.pa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.core.IntentDateBean;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dialog.WebAdDialog;
import com.calrarex.pay.pa.utils.AdManager;
import com.calrarex.pay.pa.service.FloatWindowService;
import com.calrarex.pay.testing.SdkTesting;
import com.calrarex.pay.widget.GameNotifyView;
import com.calrarex.pay.widget.LJWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.time.Duration;

import stub.server.SdkServer;

/** D5: the ads after a login (ad screen, top bar, top text banner) and the web ad dialog. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    /**
     * Stays null when a test builds no session, which is why tearDown checks it.
     */
    private GameSession session;

    @After
    public void tearDown() throws Exception {
        if (session != null) {
            session.stop();
        }
    }

    @Test
    public void loginAdScreenOpensItsLinkThenTheBallComesBack() throws Exception {
        // show_type 1 is the full ad screen; its jump link is a pahttp link, so a click opens the
        // SDK's own web screen on that server page.
        session = GameSession.loggedIn(s -> s.setAnswer(SdkServer.LOGIN_AD, "{\"show_type\":1,\"award_type\":1,"
                + "\"bmg_jump_url\":\"" + pahttp(s.url("/userapi/static/welfare.html")) + "\"}"));
        // The session only records the ad screen's start intent, so the activity is built from
        // that intent here and its lifecycle driven by hand.
        ActivityController<AdvertActivity> ad = Robolectric.buildActivity(AdvertActivity.class,
                session.started(AdvertActivity.class)).setup();
        // The view is reported as a statistics point before the click is tested.
        SdkTesting.await("view reported", () -> lastPoint().contains("sdkVistPage"));

        ad.get().findViewById(R.id.img).performClick();
        assertEquals(session.server.url("/userapi/static/welfare.html"), page(session.started(ShareWebActivity.class)));
        // The click both opens the link and finishes the ad screen.
        assertTrue(ad.get().isFinishing());
        SdkTesting.await("click reported", () -> lastPoint().contains("sdkClickPage"));
        // Earlier services are cleared so that the next one read is the one started by the ad
        // screen's teardown.
        shadowOf(session.app).clearStartedServices();
        ad.pause().stop().destroy();
        // Destroying the ad screen starts the float window service, which brings the ball back.
        assertEquals(FloatWindowService.class.getName(), shadowOf(session.app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void loginImageAdClosesAfterItsTime() throws Exception {
        // type 1 is the image ad, shown for 4000 ms, with sk_id 31.
        session = GameSession.loggedIn(s -> s.setAnswer(SdkServer.USER_LOGIN_AD, "{\"type\":1,\"sk_id\":31,\"show_num\":1,"
                + "\"show_millisecond\":4000,\"jump_url\":\"https://site.test/event\"}"));
        Intent start = session.started(AdvertActivity.class);
        // The display time reaches the ad screen as the show_time extra.
        assertEquals(4000, start.getIntExtra("show_time", 0));
        AdvertActivity ad = Robolectric.buildActivity(AdvertActivity.class, start).setup().get();
        // By this point the ad's sk_id is held in PPayCenter.
        assertEquals(31, PPayCenter.sk_id);

        // At 3900 ms, 100 ms short of the 4000 ms limit, the screen is still open; 200 ms more
        // brings it to 4100 ms, past the limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertFalse(ad.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void topTextBannerOpensItsLink() throws Exception {
        // type 2 is the top text banner, which is added to the game's window instead of being
        // started as a screen.
        session = GameSession.loggedIn(s -> s.setAnswer(SdkServer.USER_LOGIN_AD, "{\"type\":2,\"sk_id\":32,\"show_num\":1,"
                + "\"show_millisecond\":5000,\"text_content\":\"新服今日开启\",\"jump_url\":\"https://site.test/news\"}"));
        final GameNotifyView[] banner = new GameNotifyView[1];
        // The decor tree is searched until the banner appears; the one-element array carries it
        // out of the lambda.
        SdkTesting.await("top banner", () -> (banner[0] = find((ViewGroup) session.game.getWindow().getDecorView())) != null);
        assertEquals("新服今日开启", ((TextView) banner[0].findViewById(R.id.tv_content)).getText().toString());

        banner[0].performClick();
        // An https link opens a view intent on the plain address.
        Intent browser = shadowOf(session.app).getNextStartedActivity();
        assertEquals(Uri.parse("https://site.test/news"), browser.getData());
        // The tap also takes the banner off its parent.
        assertNull(banner[0].getParent());
    }

    @Test
    public void topTextBannerKeepsToItsDailyLimit() throws Exception {
        // show_num 1 allows the banner once a day.
        session = GameSession.loggedIn(s -> s.setAnswer(SdkServer.USER_LOGIN_AD, "{\"type\":2,\"sk_id\":33,\"show_num\":1,"
                + "\"show_millisecond\":5000,\"text_content\":\"新服今日开启\",\"jump_url\":\"https://site.test/news\"}"));
        ViewGroup screen = (ViewGroup) session.game.getWindow().getDecorView();
        SdkTesting.await("top banner", () -> find(screen) != null);
        find(screen).performClick();

        // the next login the same day: shown once a day
        new AdManager(session.game).processAd(PPayCenter.getUserInfo());
        // The one daily showing is used up, so no banner is added.
        assertNull(find(screen));
    }

    @Test
    public void topTextBannerWithoutAnAdIsRemovedOnATap() throws Exception {
        // Built without a session; show is given no ad, only the 5000 ms display time.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameNotifyView banner = new GameNotifyView(game);
        banner.show(game, null, 5000);
        banner.performClick();
        // With no ad, a tap just removes the banner.
        assertNull(banner.getParent());
    }

    @Test
    public void topBarAdOpensItsLink() throws Exception {
        // show_type 2 is the top-bar popup, with a title text and its own pahttp link.
        session = GameSession.loggedIn(s -> s.setAnswer(SdkServer.LOGIN_AD, "{\"show_type\":2,"
                + "\"title_copywriting\":\"完善账号领礼包\",\"title_jump_url\":\"" + pahttp(s.url("/userapi/static/perfect.html")) + "\"}"));
        // The bar is a PopupWindow, read as the application's latest one.
        SdkTesting.await("top bar", () -> shadowOf(session.app).getLatestPopupWindow() != null);
        PopupWindow bar = shadowOf(session.app).getLatestPopupWindow();
        View content = bar.getContentView();
        assertEquals("完善账号领礼包", ((TextView) content.findViewById(R.id.loginMessage)).getText().toString());

        content.findViewById(R.id.changeAccount).performClick();
        assertEquals(session.server.url("/userapi/static/perfect.html"), page(session.started(ShareWebActivity.class)));
        // Within five seconds of main-looper time after the click, the bar is no longer showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(bar.isShowing());
    }

    @Test
    public void webAdDialogShowsTheAdPage() throws Exception {
        // the ad is fetched at init with the roots an earlier start cached: a second start
        session = GameSession.start(s -> s.setAnswer(SdkServer.AD, "{\"url_v23\":\"" + pahttp(s.url("/userapi/static/ad.html")) + "\"}"));
        session.launch();

        PPayCenter.showWebAdDialog(session.game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WebAdDialog && dialog.isShowing());
        LJWebView web = (LJWebView) dialog.findViewById(R.id.webView);
        // The dialog loads the decoded address, not the pahttp form.
        assertEquals(session.server.url("/userapi/static/ad.html"), shadowOf(web.getWebView()).getLastLoadedUrl());
        // The close button dismisses the dialog.
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void messagePageGetsTheBridgeOnlyOnTheSdksSite() throws Exception {
        session = GameSession.loggedIn(null);
        // A message URL on the session's own server, so the bridge is expected on it.
        AdvertActivity own = Robolectric.buildActivity(AdvertActivity.class, new Intent(session.app, AdvertActivity.class)
                .putExtra("message", session.server.url("/ucweb/notice"))).setup().get();
        WebView web = ((LJWebView) own.findViewById(R.id.adWeb)).getWebView();
        assertNotNull(shadowOf(web).getJavascriptInterface(LJWebView.JS_INTERFACE_NAME));
        // Navigating the same view to a foreign address takes the bridge away.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://site.test/event.html");
        assertNull(shadowOf(web).getJavascriptInterface(LJWebView.JS_INTERFACE_NAME));

        // A page opened straight on a foreign address never gets the bridge.
        AdvertActivity other = Robolectric.buildActivity(AdvertActivity.class, new Intent(session.app, AdvertActivity.class)
                .putExtra("message", "https://site.test/event.html")).setup().get();
        web = ((LJWebView) other.findViewById(R.id.adWeb)).getWebView();
        assertNull(shadowOf(web).getJavascriptInterface(LJWebView.JS_INTERFACE_NAME));
    }

    private static String pahttp(String url) throws Exception {
        return "pahttp://" + URLEncoder.encode(url, "utf-8");
    }

    /** The page a ShareWebActivity start opens. */
    private static String page(Intent web) {
        // The link value of the IntentDateBean extra is the decoded address.
        return ((IntentDateBean) web.getSerializableExtra(ShareWebActivity.KEY_INTENTDATE)).getLink_type_val();
    }

    /** The data of the last statistics point the server got. */
    private String lastPoint() {
        // Each recorded request is a map of its parameters, and the data parameter holds the
        // point.
        java.util.List<java.util.Map<String, String>> points = session.server.requests("/lb/stat/point");
        // Returns an empty string while no point is recorded, so the contains checks in await
        // answer false instead of throwing.
        return points.isEmpty() ? "" : String.valueOf(points.get(points.size() - 1).get("data"));
    }

    /**
     * Searches depth-first and returns the first GameNotifyView found, or null when none is
     * attached.
     */
    private static GameNotifyView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof GameNotifyView) {
                return (GameNotifyView) child;
            }
            if (child instanceof ViewGroup) {
                GameNotifyView found = find((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
