/*
 * Robolectric tests that drive the user centre (MGMainActivity) and the SDK's web screen
 * (ShareWebActivity) from a GameSession and then act as the loaded page would. They fetch the
 * object the screen registered on its WebView under LJWebView.JS_INTERFACE_NAME and call its
 * @JavascriptInterface methods by reflection through js. Robolectric only records started
 * activities, so each test builds the screen by hand from the Intent the session recorded. Link
 * clicks and page console errors are simulated by calling the screen's own WebViewClient and
 * WebChromeClient. The main looper is idled after each call so that work posted to the UI thread
 * has run before the assertions, and tearDown stops whatever session a test started.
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
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrarex.pay.R;
import com.calrarex.pay.core.IntentDateBean;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dialog.PerfectWarmDialogNew;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.service.FloatWindowService;
import com.calrarex.pay.testing.SdkTesting;
import com.calrarex.pay.widget.LJWebView;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.file.Files;

import stub.server.SdkServer;

/** H8 and D4: the user centre and the SDK's web screen, with the JavaScript bridge their pages call. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    /**
     * Each test assigns this; it stays null when a test throws before GameSession returns, which
     * tearDown checks for.
     */
    private GameSession session;

    @After
    public void tearDown() throws Exception {
        if (session != null) {
            session.stop();
        }
    }

    @Test
    public void userCentreShowsTheHostMenuTabs() throws Exception {
        session = GameSession.loggedIn(s -> s.setAnswer(SdkServer.HOST_MENU, "{\"user_center\":{\"icon\":\"account\","
                + "\"jump_url\":\"" + s.url("/ucweb/userInfo/personal") + "\"},\"short_cut_list\":[{\"icon\":\"gift\","
                + "\"jump_url\":\"pahttp://" + URLEncoder.encode(s.url("/ucweb/gift"), "utf-8") + "\"}]}"));
        // the login stores the host menu it gets
        SdkTesting.await("host menu", () -> IntentUtil.getInstance(session.app).getHostMenuTabs().size() == 2
                && session.server.url("/ucweb/userInfo/personal").equals(IntentUtil.getInstance(session.app).getHostMenuTabs().get(0).getJump_url()));
        // getNextStoppedService pops one record per call, so this loop drains every stop recorded
        // so far and the assertion after the click sees only the stop that opening the centre
        // causes.
        while (shadowOf(session.app).getNextStoppedService() != null) {
            // the stops before (the login's)
        }

        session.click("用户中心");
        // Opening the centre also stops FloatWindowService, which the next line checks.
        Intent start = session.started(MGMainActivity.class);
        assertEquals(FloatWindowService.class.getName(), shadowOf(session.app).getNextStoppedService().getComponent().getClassName());
        // Only create and start: pageUrl reads the last loaded URL, and resume would replace it
        // with the page's papaActivityOnResume call.
        ActivityController<MGMainActivity> controller = Robolectric.buildActivity(MGMainActivity.class, start).create().start();
        MGMainActivity centre = controller.get();
        // Tab 0 loads the user_center jump_url exactly as the server gave it.
        assertEquals(session.server.url("/ucweb/userInfo/personal"), pageUrl(tab(centre, 0)));
        assertEquals("账号", ((TextView) centre.findViewById(R.id.mg_title)).getText().toString());

        ((ViewGroup) centre.findViewById(R.id.mg_tab_bar)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(session.server.url("/ucweb/gift"), pageUrl(tab(centre, 1)));
        assertEquals("礼包", ((TextView) centre.findViewById(R.id.mg_title)).getText().toString());

        // back to the game: the ball comes back
        controller.resume();
        centre.findViewById(R.id.mg_back_game).performClick();
        assertTrue(centre.isFinishing());
        // Earlier start records are cleared so the next started service can only come from the
        // teardown below.
        shadowOf(session.app).clearStartedServices();
        controller.pause().stop().destroy();
        // After a normal exit through the back-to-game button, tearing the centre down starts the
        // float window again.
        assertEquals(FloatWindowService.class.getName(), shadowOf(session.app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void userCentrePageLogsTheAccountOut() throws Exception {
        session = GameSession.loggedIn(null);
        session.click("用户中心");
        ActivityController<MGMainActivity> centre = Robolectric.buildActivity(MGMainActivity.class,
                session.started(MGMainActivity.class)).setup();

        // logoutAccount takes no arguments, so js matches it with an empty argument list.
        js(bridge(tab(centre.get(), 0)), "logoutAccount");
        // Runs whatever the bridge call posted to the main looper before its effects are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(centre.get().isFinishing());
        // The logout is reported to the game, the SDK's login flag is cleared and the stored
        // account is dropped.
        assertEquals(Boolean.TRUE, ZSGameSDK.getInstance().getLogoutState());
        assertFalse(PPayCenter.loginSuccess);
        assertNull(AccountUtil.getInstance(session.app).getAccountData());
        // closed by the logout, the centre does not bring the ball back
        shadowOf(session.app).clearStartedServices();
        centre.pause().stop().destroy();
        assertNull(shadowOf(session.app).getNextStartedService());
    }

    @Test
    public void webPageRunsTheBridge() throws Exception {
        session = GameSession.loggedIn(null);
        String url = session.server.url("/userapi/static/help.html");
        IntentUtil.getInstance(session.game).start(session.game, "pahttp://" + URLEncoder.encode(url, "utf-8"));
        ActivityController<ShareWebActivity> screen = Robolectric.buildActivity(ShareWebActivity.class,
                session.started(ShareWebActivity.class)).create().start();
        // The URL is read before resume, because resume loads the page's resume callback over it.
        assertEquals(url, pageUrl(screen.get()));
        screen.resume();

        Object bridge = bridge(screen.get());
        // uid and token give the page the current login's channel user id and access token.
        assertEquals(ZSGameSDK.getInstance().getLoginInfo().getChannel_user_id(), js(bridge, "uid"));
        assertEquals(ZSGameSDK.getInstance().getLoginInfo().getAccess_token(), js(bridge, "token"));
        js(bridge, "setTitle", "帮助中心");
        // buindPhoneSuccess stores the given number as the saved account's mobile.
        js(bridge, "buindPhoneSuccess", "13800001111");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("帮助中心", ((TextView) screen.get().findViewById(R.id.layout_title)).getText().toString());
        assertEquals("13800001111", AccountUtil.getInstance(session.app).getAccountData().getMobile());

        // Called with 1 and a text, the bridge starts a system chooser whose wrapped intent
        // carries the text as EXTRA_TEXT.
        js(bridge, "shareByAndroidNative", 1, "来玩这个游戏");
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("来玩这个游戏", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // goBackUrl with an empty address finishes the screen.
        js(bridge, "goBackUrl", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void onlyTheSdksOwnPagesGetTheBridge() throws Exception {
        session = GameSession.loggedIn(null);
        // The address is an outside site and is not served by the test server.
        IntentUtil.getInstance(session.game).goShareWebActivity(session.game, "https://site.test/news.html");
        ShareWebActivity screen = Robolectric.buildActivity(ShareWebActivity.class, session.started(ShareWebActivity.class)).setup().get();
        // A page outside the SDK's server gets no bridge.
        assertNull(bridge(screen));
        // the page links to the SDK's own page, and from there out again
        follow(screen, session.server.url("/userapi/static/help.html"));
        // follow goes through the screen's WebViewClient, so the bridge is added or removed as the
        // address moves between the test server and an outside site. Both directions are checked
        // here.
        assertNotNull(bridge(screen));
        follow(screen, "https://site.test/news.html");
        assertNull(bridge(screen));

        // the same in the user centre's tab page
        session.click("用户中心");
        MGMainActivity centre = Robolectric.buildActivity(MGMainActivity.class, session.started(MGMainActivity.class)).setup().get();
        // The centre's first tab starts on the SDK's own page, so it begins with the bridge in
        // place.
        assertNotNull(bridge(tab(centre, 0)));
        follow(tab(centre, 0), "https://site.test/news.html");
        assertNull(bridge(tab(centre, 0)));
    }

    @Test
    public void bridgeHandsOutTheAccountWithoutItsPassword() throws Exception {
        session = GameSession.loggedIn(null);
        // This guards the check below: the stored account does have a non-empty password, so its
        // absence from the JSON is a real result.
        assertTrue(AccountUtil.getInstance(session.app).getAccountData().getPass().length() > 0);
        IntentUtil.getInstance(session.game).goShareWebActivity(session.game, session.server.url("/userapi/static/help.html"));
        ShareWebActivity screen = Robolectric.buildActivity(ShareWebActivity.class, session.started(ShareWebActivity.class)).setup().get();
        session.click("用户中心");
        MGMainActivity centre = Robolectric.buildActivity(MGMainActivity.class, session.started(MGMainActivity.class)).setup().get();

        // The activity and the centre's tab fragment are checked the same way, since webView
        // accepts either kind of screen.
        for (Object page : new Object[]{screen, tab(centre, 0)}) {
            String account = (String) js(bridge(page), "getAccountJson");
            // The message argument prints the JSON when the assertion fails.
            assertTrue(account, account.contains(ZSGameSDK.getInstance().getLoginInfo().getAccess_token()));
            // Searching for the quoted "pass" targets that exact JSON key, not any text that
            // merely contains the letters.
            assertFalse(account, account.contains("\"pass\""));
        }
    }

    @Test
    public void h5CashierReportsThePagesPayResult() throws Exception {
        // the pay type is fetched at init with the roots an earlier start cached: a second start
        session = GameSession.start(s -> s.setAnswer(SdkServer.PAY_TYPE,
                "{\"pay_interface\":2,\"pay_html\":\"" + s.url("/billing/h5") + "\"}"));
        session.launch();
        session.login();

        // With pay_interface 2, the pay button opens ShareWebActivity on pay_html as an H5 cashier
        // instead of the native pay screen.
        session.click("支付 6 元");
        ShareWebActivity cashier = Robolectric.buildActivity(ShareWebActivity.class, session.started(ShareWebActivity.class)).setup().get();
        // payResult with 0, 0, an order id and an amount leaves the game with a FALSE pay state.
        js(bridge(cashier), "payResult", 0, 0, "T1", "6.00");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, ZSGameSDK.getInstance().getPayState());
        assertTrue(cashier.isFinishing());

        // reset clears the recorded states so that the second result is checked on its own.
        ZSGameSDK.getInstance().reset();
        session.click("支付 6 元");
        cashier = Robolectric.buildActivity(ShareWebActivity.class, session.started(ShareWebActivity.class)).setup().get();
        // With 1, 1 the reported pay state becomes TRUE.
        js(bridge(cashier), "payResult", 1, 1, "T2", "6.00");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, ZSGameSDK.getInstance().getPayState());
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void onlyTheCashierReportsPayWhenLeft() throws Exception {
        // showActionBar=1 in pay_html gives the cashier the action bar whose back_image is clicked
        // below.
        session = GameSession.start(s -> s.setAnswer(SdkServer.PAY_TYPE,
                "{\"pay_interface\":2,\"pay_html\":\"" + s.url("/billing/h5?showActionBar=1") + "\"}"));
        session.launch();
        session.login();

        // the cashier's back icon: payment failed, and the cashier closes
        session.click("支付 6 元");
        ShareWebActivity cashier = Robolectric.buildActivity(ShareWebActivity.class, session.started(ShareWebActivity.class)).setup().get();
        cashier.findViewById(R.id.back_image).performClick();
        assertEquals(Boolean.FALSE, ZSGameSDK.getInstance().getPayState());
        assertTrue(cashier.isFinishing());

        // leaving another page (back key; the page has no papaBackPageUp) reports no payment
        ZSGameSDK.getInstance().reset();
        IntentUtil.getInstance(session.game).goShareWebActivity(session.game, session.server.url("/userapi/static/help.html"));
        ShareWebActivity page = Robolectric.buildActivity(ShareWebActivity.class, session.started(ShareWebActivity.class)).setup().get();
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key alone does not close the page; the screen finishes once the page reports
        // that papaBackPageUp is undefined.
        pageConsoleError(page, "Uncaught ReferenceError: papaBackPageUp is not defined");
        assertTrue(page.isFinishing());
        // The state is null rather than FALSE: a page that is not the cashier reports no pay
        // result, so the state stays as reset left it.
        assertNull(ZSGameSDK.getInstance().getPayState());
    }

    @Test
    public void realNamePageEndsTheLoginWhenClosed() throws Exception {
        // the login's real-name notice: its button opens the real-name page; then an H5 message without a login ad
        session = GameSession.start(s -> {
            // The certification answer shows a perfect-type notice whose centre button has action
            // jump_url and opens the given web_url.
            s.setAnswer(SdkServer.CERTIFICATION, "{\"pop_window\": {\"show_type\": \"perfect\", \"title\": \"实名认证\","
                    + " \"text\": \"请先完成实名认证\", \"button_center\": {\"text\": \"去认证\", \"action\": \"jump_url\","
                    + " \"pop_window\": {\"web_url\": \"" + s.url("/userapi/static/realname.html") + "\"}}}}");
            // The message answer has show_type 2 and an h5_url; once the real-name page closes,
            // that url is handed to AdvertActivity as its message extra.
            s.setAnswer(SdkServer.MESSAGE, "{\"unread_count\":\"0\",\"message\":{\"title\":\"活动\",\"show_type\":2,"
                    + "\"h5_url\":\"" + s.url("/ucweb/notice") + "\",\"is_test\":\"1\"}}");
        });
        session.register();
        SdkTesting.await("real-name notice", () -> ShadowDialog.getLatestDialog() instanceof PerfectWarmDialogNew);
        Dialog notice = ShadowDialog.getLatestDialog();
        // Cleared so that the FloatWindowService start checked at the end can only be one made
        // after the page closes.
        shadowOf(session.app).clearStartedServices();
        notice.findViewById(R.id.btn_commit).performClick();
        // The notice dismisses itself when its button opens the page.
        assertFalse(notice.isShowing());
        Intent start = session.started(ShareWebActivity.class);
        // The page address travels as link_type_val inside the serialized IntentDateBean extra.
        assertEquals(session.server.url("/userapi/static/realname.html"),
                ((IntentDateBean) start.getSerializableExtra(ShareWebActivity.KEY_INTENTDATE)).getLink_type_val());
        ShareWebActivity page = Robolectric.buildActivity(ShareWebActivity.class, start).setup().get();

        // closeRealNamePage finishes the interrupted login. It starts the message ad, sets the
        // login state, finishes the page and starts the float window.
        js(bridge(page), "closeRealNamePage", "");
        assertEquals(session.server.url("/ucweb/notice"), session.started(AdvertActivity.class).getStringExtra("message"));
        // The login state is set asynchronously, so the test waits for it to be non-null before
        // checking its value.
        SdkTesting.await("login state", () -> ZSGameSDK.getInstance().getLoginState() != null);
        assertEquals(Boolean.TRUE, ZSGameSDK.getInstance().getLoginState());
        assertTrue(page.isFinishing());
        assertEquals(FloatWindowService.class.getName(), shadowOf(session.app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void realNamePageEndsTheLoginWhenNoMessageCame() throws Exception {
        session = GameSession.start(s -> {
            s.setAnswer(SdkServer.CERTIFICATION, "{\"pop_window\": {\"show_type\": \"perfect\", \"title\": \"实名认证\","
                    + " \"text\": \"请先完成实名认证\", \"button_center\": {\"text\": \"去认证\", \"action\": \"jump_url\","
                    + " \"pop_window\": {\"web_url\": \"" + s.url("/userapi/static/realname.html") + "\"}}}}");
            // With only an unread count and no message, closing the page must still complete the
            // login.
            s.setAnswer(SdkServer.MESSAGE, "{\"unread_count\":\"0\"}");
        });
        session.register();
        SdkTesting.await("real-name notice", () -> ShadowDialog.getLatestDialog() instanceof PerfectWarmDialogNew);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        ShareWebActivity page = Robolectric.buildActivity(ShareWebActivity.class, session.started(ShareWebActivity.class)).setup().get();

        js(bridge(page), "closeRealNamePage", "");
        SdkTesting.await("login state", () -> ZSGameSDK.getInstance().getLoginState() != null);
        assertEquals(Boolean.TRUE, ZSGameSDK.getInstance().getLoginState());
        assertTrue(page.isFinishing());
    }

    @Test
    public void downloadCentreDownloadsAGameFromTheServerAndInstallsIt() throws Exception {
        session = GameSession.loggedIn(null);
        IntentUtil.getInstance(session.game).goShareWebActivity(session.game, session.server.url("/userapi/static/games.html"));
        ShareWebActivity centre = Robolectric.buildActivity(ShareWebActivity.class, session.started(ShareWebActivity.class)).setup().get();
        Object bridge = bridge(centre);
        WebView web = ((LJWebView) centre.findViewById(R.id.web)).getWebView();

        // initDownloadFactory returns 1, and so does a download that starts.
        assertEquals(1, js(bridge, "initDownloadFactory"));
        // The path has a segment ending in .apk before the file name; the file saved below is
        // named mygame, without the extension.
        String url = session.server.url("/files/v2.apk/mygame.apk");
        // The arguments are the game id, the url, a value given as "30", and the package name.
        assertEquals(1, js(bridge, "downloadGameByGameIdAndUrl", "g1001", url, "30", "com.example.mygame"));
        // inquiryGameStatus is polled until it returns 11, the status this test treats as
        // downloaded, because the download runs in the background.
        SdkTesting.await("downloaded", () -> Integer.valueOf(11).equals(js(bridge, "inquiryGameStatus", "g1001", "com.example.mygame")));

        // Progress reads 100 once the download is complete.
        assertEquals(100, js(bridge, "inquiryGameProgress", "g1001"));
        // findAllGames returns the ids as one string; with a single download it is just g1001.
        assertEquals("g1001", js(bridge, "findAllGames"));
        // One game is now waiting to be installed.
        assertEquals(1, js(bridge, "findStayInstallNumber"));
        // the page is told the status of the game by its id
        shadowOf(Looper.getMainLooper()).idle();
        // The notification is a javascript: URL loaded into the web view, with the id quoted and
        // the status given as a number.
        assertEquals("javascript:papaGameStatusNotify('g1001',11)", shadowOf(web).getLastLoadedUrl());
        // saved under the download's own name, and handed to the installer
        Intent install = shadowOf(session.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        Uri apk = install.getData();
        // The saved name drops the .apk extension from the URL's last segment.
        assertTrue(apk.toString(), apk.getPath().endsWith("/wufunsdk/mygame"));
        File file = new File(centre.EXTERNALSTORAGEDIR_PATH + "/wufunsdk/mygame");
        // The test server's body for this file is "file " followed by the request path, which
        // shows the bytes came from that request.
        assertEquals("file /files/v2.apk/mygame.apk", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    /** The tab page (CommonWebFragment) of the user centre. */
    private static Fragment tab(MGMainActivity centre, int index) {
        // Tab fragments are found by the tag mg_tab_<index>; the result is null if that tab was
        // never added.
        return centre.getSupportFragmentManager().findFragmentByTag("mg_tab_" + index);
    }

    private static WebView webView(Object screen) {
        // Both kinds of screen hold an LJWebView with id web, found either in a fragment's view or
        // in an activity.
        LJWebView web = screen instanceof Fragment ? (LJWebView) ((Fragment) screen).getView().findViewById(R.id.web)
                : (LJWebView) ((Activity) screen).findViewById(R.id.web);
        return web.getWebView();
    }

    /** The address the screen loaded (read before its resume, which calls the page's papaActivityOnResume). */
    private static String pageUrl(Object screen) {
        return shadowOf(webView(screen)).getLastLoadedUrl();
    }

    /** The object the screen put into its web view for the page's JavaScript. */
    static Object bridge(Object screen) {
        // Returns null when the screen registered no interface under that name, as it does for
        // outside pages.
        return shadowOf(webView(screen)).getJavascriptInterface(LJWebView.JS_INTERFACE_NAME);
    }

    /** Calls a bridge method as the page's JavaScript does: a public @JavascriptInterface method, by name and arity. */
    static Object js(Object bridge, String name, Object... args) throws Exception {
        // getMethods lists only public methods, including inherited ones, and these are the only
        // methods a page's script could reach.
        for (Method m : bridge.getClass().getMethods()) {
            // Overloads are told apart only by parameter count, not by type, and the first match
            // wins. Arguments are passed as given, so Integer values reach int parameters by
            // unboxing.
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length
                    && m.isAnnotationPresent(JavascriptInterface.class)) {
                // This is needed when the bridge class itself is not public, because invoking a
                // public method through a non-public class otherwise fails with
                // IllegalAccessException.
                m.setAccessible(true);
                // An exception thrown by the bridge method arrives wrapped in
                // InvocationTargetException.
                return m.invoke(bridge, args);
            }
        }
        throw new AssertionError("the page bridge has no " + name + "/" + args.length);
    }

    /** The page follows a link (as the web view asks the screen's client before it goes there). */
    @SuppressWarnings("deprecation")
    private static void follow(Object screen, String url) {
        WebView web = webView(screen);
        // Only the client's reaction is exercised, and its boolean answer is ignored.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        // Lets whatever the client posted, such as adding or removing the bridge, run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An error the page's JavaScript logs (as the web view reports it to the screen's chrome client). */
    private static void pageConsoleError(Activity screen, String message) {
        // Only the message text and the ERROR level matter here; the source and position are
        // filler.
        shadowOf(webView(screen)).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage(message, "", 1, ConsoleMessage.MessageLevel.ERROR));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
