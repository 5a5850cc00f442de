/*
 * Runs the SDK's login flows end to end under Robolectric. Each test starts a local SdkServer with
 * canned answers, inits the SDK on a bare Activity and triggers a login through PPayCenter. It
 * then clicks through the screens and dialogs that appear and checks what reaches gameCallback.
 * Robolectric does not launch started activities, so helpers take the next started Intent from a
 * shadow and build the activity from it by hand. awaitResult polls until the results list is
 * non-empty, so tests that log in twice clear the list in between.
 */
package com.calrarex.pay.pa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.callback.PPLoginCallBack;
import com.calrarex.pay.callback.impl.SdkInitCallback;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.pa.business.LoginResult;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dialog.PerfectWarmDialog;
import com.calrarex.pay.pa.dialog.PerfectWarmDialogNew;
import com.calrarex.pay.pa.dialog.RealNameDialog;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.LoginAd;
import com.calrarex.pay.pa.service.FloatWindowService;
import com.calrarex.pay.pa.utils.FileOpenUtils;
import com.calrarex.pay.testing.SdkTesting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stub.server.SdkServer;

/**
 * Login jobs L9–L12 run from their starts (PPayCenter.login / touristLogin, the login screen, the
 * auto-login splash) against the server stand-in, ending in the LoginResult the game receives.
 * L13–L15 (bind phone, login-type select, third-party login) are started by nothing and have no test.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * Set as the SIM's line-1 number for one-click login; the tests then expect the server to hold
     * an account under it and the saved last account to carry it as its mobile.
     */
    private static final String PHONE = "13800138000";
    /** A dialog button that opens the real-name form */
    private static final String REAL_NAME_BUTTON = "{\"text\":\"去认证\",\"action\":\"certification\",\"pop_window\":"
            + "{\"title\":\"实名认证\",\"text\":\"\",\"show_type\":\"certification\",\"button_center\":{\"text\":\"提交\"}}}";

    /**
     * A fresh server each test, stopped in tearDown; some tests also stop it mid-test so that the
     * SDK's requests fail.
     */
    private SdkServer server;
    private Application app;
    /**
     * A plain Activity that the SDK is inited on and logs in from; the login screen's start is
     * read from this activity's shadow.
     */
    private Activity game;
    /**
     * Set only by openLoginScreen, so any test that reads it must have gone through that helper
     * (oneClickUntilAuthorised does).
     */
    private PALoginActivity screen;
    /**
     * Every LoginResult the SDK delivers, in arrival order; tests check its size to prove that
     * exactly one result arrives per login.
     */
    private final List<LoginResult> results = new ArrayList<>();
    /**
     * Passed to every login call, so a result delivered twice shows up as two entries.
     */
    private final PPLoginCallBack gameCallback = results::add;

    @Before
    public void setUp() throws Exception {
        // Started before initConfig and init, so the SDK's first requests have a server to reach.
        server = SdkTesting.startServer();
        // An empty policy answer, as in GameSession.start, where it means that no privacy dialog
        // comes up.
        server.setAnswer(SdkServer.POLICY, "{}");
        app = RuntimeEnvironment.getApplication();
        // Granted before init; reading the SIM's line-1 number, which one-click login depends on,
        // needs the phone-state permission on Android.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PPayCenter.initConfig(app);
        SdkTesting.newProcess();
        // setup() drives the activity through create, start and resume, so it is a live host for
        // init and the later logins.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback set a flag that the await lambda can
        // read.
        final boolean[] inited = {false};
        PPayCenter.init(game, new SdkInitCallback() {
            @Override
            public void onInitSuccess() {
                inited[0] = true;
            }
        });
        // Tests begin only after onInitSuccess has run.
        SdkTesting.await("init", () -> inited[0]);
        // Saved accounts live in statics and files kept between tests: start with none.
        PrefUtil.getInstance(app).setAllAccountHistory(null);
        PrefUtil.getInstance(app).setLastAccount(null);
        // With auto login on, a later PPayCenter.login with a saved account goes to the splash;
        // autoLoginSplash and oneClickLogin depend on this.
        PrefUtil.getInstance(app).setAutoLogin(true);
        // Logs out any account that an earlier test left logged in.
        AccountUtil.getInstance(app).accountLoginOut(app);
        // Removes the SDK's directory on external storage as well, so nothing saved there carries
        // into this test.
        FileOpenUtils.delete(new File(Environment.getExternalStorageDirectory(), "wufan91"));
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including those that already stopped the server themselves.
        SdkTesting.stopServer(server);
    }

    // ------------------------------------------------------------------ L9 tourist login

    @Test
    public void touristLogin() throws Exception {
        // With no saved account, the tourist login needs no screen. 1001 is the code that every
        // successful login in these tests carries, and 1002 comes back when the server is down.
        PPayCenter.touristLogin(game, gameCallback);
        LoginResult forGame = awaitResult();
        assertEquals(1001, forGame.getCode());
        assertTrue(forGame.getToken().length() > 0);

        // With an account saved, the game's tourist login is the login screen, where the tourist
        // is among the saved accounts.
        results.clear();
        // Cleared before every repeated login call, as the login() helper also does.
        SdkTesting.clearLoginGuard();
        PPayCenter.touristLogin(game, gameCallback);
        // The first login saved the tourist, so this call opens the screen instead. Logging in
        // from the saved list must give back the same openUid, which shows it is the same tourist
        // and not a new one.
        LoginResult inScreen = touristIn(screenStartedBy(game));
        assertEquals(1001, inScreen.getCode());
        assertEquals(forGame.getOpenUid(), inScreen.getOpenUid());
    }

    @Test
    public void touristLoginFailureReachesTheGame() throws Exception {
        // With the server down the tourist request fails, and the failure still reaches the game
        // as a result.
        server.stop();
        PPayCenter.touristLogin(game, gameCallback);
        assertEquals(1002, awaitResult().getCode());
    }

    // ------------------------------------------------------------------ L10 one-click login

    @Test
    public void oneClickLogin() throws Exception {
        LoginResult result = oneClick();
        assertEquals(1001, result.getCode());
        assertTrue(server.hasAccount(PHONE));
        // Type 5 is what the saved last account records after this one-click login.
        assertEquals(5, PrefUtil.getInstance(app).getLastAccount().getAccount_type());
        assertEquals(PHONE, PrefUtil.getInstance(app).getLastAccount().getMobile());

        // The next start logs the saved one-click account in again, from the splash.
        results.clear();
        // This second login takes the saved account through the splash. Exactly one token_login
        // request shows that the splash reused the saved account instead of running one-click
        // again.
        login();
        LoginResult again = awaitResult();
        assertEquals(1001, again.getCode());
        assertEquals(result.getOpenUid(), again.getOpenUid());
        assertEquals(1, server.requests("/account/user/token_login").size());
    }

    @Test
    public void savedOneClickAccountInTheLoginForm() throws Exception {
        LoginResult first = oneClick();
        // With the SIM number cleared, one-click is not offered, so the screen shows the account
        // form with the saved phone filled in.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(null);
        results.clear();
        // Logging out opens the login screen itself; the helper picks it up from the game's
        // started activities.
        PPayCenter.logoutAccount(game);
        PALoginActivity form = screenStartedBy(game);
        assertEquals(PHONE, ((TextView) form.findViewById(R.id.username)).getText().toString());
        form.findViewById(R.id.login).performClick();
        LoginResult again = awaitResult();
        assertEquals(1001, again.getCode());
        assertEquals(first.getOpenUid(), again.getOpenUid());
    }

    @Test
    public void leavingTheOneClickPageShowsTheLoginScreen() throws Exception {
        // A SIM number makes the screen open the one-click auth page as a dialog.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(PHONE);
        openLoginScreen();
        SdkTesting.await("auth page", () -> withText(ShadowDialog.getLatestDialog(), "一键登录", Button.class) != null);
        // Cancelling that dialog must fall back to the phone form (phoneEdit present) and give the
        // game no result.
        ShadowDialog.getLatestDialog().cancel();
        SdkTesting.await("login screen", () -> screen.findViewById(R.id.phoneEdit) != null);
        assertTrue(results.isEmpty());
    }

    // ------------------------------------------------------------------ L11 auto-login splash

    @Test
    public void autoLoginSplash() throws Exception {
        // Leaves a saved tourist and auto login on, so the next login goes through the splash.
        LoginResult first = touristInTheScreen();
        results.clear();
        login();
        // The splash must show as a PALoginDialog before the saved tourist's result arrives.
        SdkTesting.await("splash", () -> ShadowDialog.getLatestDialog() instanceof PALoginDialog);
        LoginResult again = awaitResult();
        assertEquals(1001, again.getCode());
        assertEquals(first.getOpenUid(), again.getOpenUid());
    }

    @Test
    public void splashFallsBackToTheScreen() throws Exception {
        // A saved one-click account, no SIM number and a stopped server: the splash's auto login
        // fails.
        oneClick();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(null);
        server.stop();
        results.clear();
        login();
        // After the failure the SDK shows a toast and opens the screen with the saved phone, and
        // the game gets nothing.
        PALoginActivity fallback = screenStartedBy(game);
        assertTrue(ShadowToast.showedToast("自动登录失败"));
        assertEquals(PHONE, ((TextView) fallback.findViewById(R.id.username)).getText().toString());
        assertTrue(results.isEmpty());
    }

    @Test
    public void splashCompletionsGiveOneResult() throws Exception {
        // Four splash logins with different answers follow; each one must deliver exactly one
        // result.
        oneClick();
        // A reply without a message
        server.setAnswer(SdkServer.MESSAGE, "{\"unread_count\":\"0\"}");
        results.clear();
        login();
        assertEquals(1001, awaitResult().getCode());
        // An H5 message without a login ad
        server.setAnswer(SdkServer.MESSAGE, "{\"unread_count\":\"0\",\"message\":{\"title\":\"活动\",\"show_type\":2,"
                + "\"h5_url\":\"" + server.url("/ucweb/notice") + "\",\"is_test\":\"1\"}}");
        results.clear();
        login();
        assertEquals(1001, awaitResult().getCode());
        // On the splash path the H5 page is started from the game, with its URL in the "message"
        // extra.
        assertEquals(server.url("/ucweb/notice"), started(game, AdvertActivity.class).getStringExtra("message"));
        // A minor's notice screen instead of the game: the result comes when it closes
        server.setAnswer(SdkServer.MESSAGE, "{\"unread_count\":\"0\"}");
        // This rule answer makes the minor's notice screen open instead of a result.
        server.setAnswer(SdkServer.RULE, "{\"play_game\":1,\"pay_game\":2}");
        results.clear();
        login();
        Intent notice = started(game, PANoticeDialogActivity.class);
        // Waiting a full second shows that no result slips out before the notice closes; the
        // second wait after the close shows that no duplicate follows.
        quietFor(1000);
        assertTrue(results.isEmpty());
        // Built from the started intent by hand, because Robolectric does not launch it.
        Robolectric.buildActivity(PANoticeDialogActivity.class, notice).setup().get().findViewById(R.id.notice_btn_close).performClick();
        awaitResult();
        quietFor(1000);
        assertEquals(1, results.size());
        // A limit window leading to real-name: the result comes after the real-name commit
        server.setAnswer(SdkServer.RULE, "{\"play_game\":2,\"pay_game\":2}");
        // This certification answer brings up a limit window whose button leads to the real-name
        // form.
        server.setAnswer(SdkServer.CERTIFICATION, "{\"pop_window\":{\"title\":\"限制\",\"text\":\"请实名\",\"show_type\":\"normal\","
                + "\"button_center\":" + REAL_NAME_BUTTON + "}}");
        results.clear();
        login();
        SdkTesting.await("limit window", () -> ShadowDialog.getLatestDialog() instanceof PerfectWarmDialogNew);
        // The commit only opens the real-name form; the result must wait until commitRealName.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        quietFor(1000);
        assertTrue(results.isEmpty());
        commitRealName();
        awaitResult();
        quietFor(1000);
        assertEquals(1, results.size());
    }

    // ------------------------------------------------------------------ L12 login completion

    @Test
    public void loginCompletion() throws Exception {
        // A distinct jump_url lets the await below tell the menu saved by this login from an
        // earlier one.
        server.setAnswer(SdkServer.HOST_MENU, "{\"short_cut_list\":[],\"active_list\":[],"
                + "\"user_center\":{\"is_native\":true,\"icon\":\"account\",\"jump_url\":\"menu-L12\"}}");
        // A type 1 ad with sk_id 1201, checked below in the "ad" extra of AdvertActivity.
        server.setAnswer(SdkServer.USER_LOGIN_AD, "{\"type\":1,\"sk_id\":1201,\"show_num\":1,\"show_millisecond\":3000}");
        LoginResult result = oneClick();
        assertEquals(1001, result.getCode());
        // A completed login starts the floating window service.
        assertTrue(startedServices().contains(FloatWindowService.class.getName()));
        Intent ad = started(game, AdvertActivity.class);
        assertEquals(1201, ((LoginAd) ad.getSerializableExtra("ad")).getSk_id());
        // The host menu is saved after the result has arrived, so it is awaited rather than
        // asserted at once.
        SdkTesting.await("host menu", () -> PrefUtil.getInstance(app).getHostMenu() != null
                && "menu-L12".equals(PrefUtil.getInstance(app).getHostMenu().getUser_center().getJump_url()));
    }

    @Test
    public void realNameBeforeTheResult() throws Exception {
        // login_certification true puts the real-name step before the result.
        server.setAnswer(SdkServer.CERTIFICATION, "{\"realname_authentication\":{\"login_certification\":true,"
                + "\"certification_config\":{\"title\":\"实名认证\",\"text\":\"请先完成实名认证\",\"show_type\":\"certification\","
                + "\"button_center\":" + REAL_NAME_BUTTON + "}}}");
        oneClickUntilAuthorised();
        SdkTesting.await("warning dialog", () -> ShadowDialog.getLatestDialog() instanceof PerfectWarmDialogNew);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        assertTrue(results.isEmpty());
        commitRealName();
        LoginResult result = awaitResult();
        assertEquals(1001, result.getCode());
        // The result reports real-name status 1 once the form was committed.
        assertEquals(1, result.getRealNameStatus());
    }

    @Test
    public void warningBeforeTheResult() throws Exception {
        // A health warning without a close button: the result must wait until its button is
        // pressed.
        server.setAnswer(SdkServer.ANTI_ADDICTION, "{\"pop_window\":{\"title\":\"健康游戏提示\",\"msg\":\"适度游戏\","
                + "\"button_text\":\"知道了\",\"close_btn\":false}}");
        oneClickUntilAuthorised();
        SdkTesting.await("warning dialog", () -> ShadowDialog.getLatestDialog() instanceof PerfectWarmDialog);
        assertTrue(results.isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        assertEquals(1001, awaitResult().getCode());
    }

    @Test
    public void noticeScreenBeforeTheResult() throws Exception {
        // The notice screen shows the play_guide_title from the rule answer as its title.
        server.setAnswer(SdkServer.RULE, "{\"play_game\":1,\"pay_game\":2,\"play_guide_title\":\"未成年人游戏提示\"}");
        oneClickUntilAuthorised();
        // On the one-click path the notice is started from the login screen, not from the game.
        Intent notice = started(screen, PANoticeDialogActivity.class);
        PANoticeDialogActivity page = Robolectric.buildActivity(PANoticeDialogActivity.class, notice).setup().get();
        assertEquals("未成年人游戏提示", ((TextView) page.findViewById(R.id.notice_title)).getText().toString());
        assertTrue(results.isEmpty());
        page.findViewById(R.id.notice_btn_close).performClick();
        assertEquals(1001, awaitResult().getCode());
    }

    @Test
    public void finalTipBeforeTheResult() throws Exception {
        // An unread message with show_type 0 appears as a final tip inside the login screen,
        // titled from the message.
        server.setAnswer(SdkServer.MESSAGE, "{\"unread_count\":\"1\",\"message\":{\"id\":\"9\",\"title\":\"停服公告\","
                + "\"rich_text\":\"今晚维护\",\"is_test\":\"2\",\"show_type\":0}}");
        oneClickUntilAuthorised();
        SdkTesting.await("final tip", () -> screen.findViewById(R.id.btn_1) != null);
        assertEquals("停服公告", ((TextView) screen.findViewById(R.id.titleText)).getText().toString());
        assertTrue(results.isEmpty());
        screen.findViewById(R.id.btn_1).performClick();
        assertEquals(1001, awaitResult().getCode());
        // The read report is sent after the result, so it is awaited; it must be sent exactly
        // once.
        SdkTesting.await("read report", () -> server.requests("/account/msg/read").size() == 1);
    }

    @Test
    public void replyWithoutMessage() throws Exception {
        server.setAnswer(SdkServer.MESSAGE, "{\"unread_count\":\"0\"}");
        assertEquals(1001, oneClick().getCode());
    }

    @Test
    public void h5MessageThenTheResult() throws Exception {
        server.setAnswer(SdkServer.MESSAGE, "{\"unread_count\":\"0\",\"message\":{\"title\":\"活动\",\"show_type\":2,"
                + "\"h5_url\":\"" + server.url("/ucweb/notice") + "\",\"is_test\":\"1\"}}");
        // A type 2 ad carries text_content, which is shown over the game.
        server.setAnswer(SdkServer.USER_LOGIN_AD, "{\"type\":2,\"sk_id\":1202,\"show_num\":1,\"show_millisecond\":3000,"
                + "\"text_content\":\"新服开启\"}");
        assertEquals(1001, oneClick().getCode());
        // After a one-click login the H5 page is started from the screen, unlike the splash case
        // where the game starts it.
        Intent page = started(screen, AdvertActivity.class);
        assertEquals(server.url("/ucweb/notice"), page.getStringExtra("message"));
        // An ad of type 2 is a notice bar over the game, not the ad screen.
        assertNotNull(withText(game.getWindow().getDecorView(), "新服开启", TextView.class));
    }

    @Test
    public void h5MessageWithoutLoginAdOpensItsPage() throws Exception {
        server.setAnswer(SdkServer.MESSAGE, "{\"unread_count\":\"0\",\"message\":{\"title\":\"活动\",\"show_type\":2,"
                + "\"h5_url\":\"" + server.url("/ucweb/notice") + "\",\"is_test\":\"1\"}}");
        assertEquals(1001, oneClick().getCode());
        assertEquals(server.url("/ucweb/notice"), started(screen, AdvertActivity.class).getStringExtra("message"));
    }

    // ------------------------------------------------------------------ helpers

    /** The game's tourist login, then the same tourist again from the saved accounts in the screen. */
    private LoginResult touristInTheScreen() throws Exception {
        PPayCenter.touristLogin(game, gameCallback);
        awaitResult();
        results.clear();
        // Clearing the list first means the returned result is the one from the screen, not the
        // first tourist login.
        return touristIn(openLoginScreen());
    }

    /** From the login form to the saved accounts (by way of the phone screen's back arrow), then the tourist's login. */
    private LoginResult touristIn(PALoginActivity screen) throws Exception {
        // The form's type switch goes to the phone screen, and its back arrow returns to the
        // account form with the saved tourist selected.
        screen.findViewById(R.id.iv_change_login_type).performClick();
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(((TextView) screen.findViewById(R.id.username)).getText().toString().contains("游客"));
        // Without this pause the login tap would fall within 300 ms of the back tap and be
        // dropped.
        afterDebounce();
        screen.findViewById(R.id.login).performClick();
        return awaitResult();
    }

    /** One-click login from the screen on a device whose SIM reports a number. */
    private LoginResult oneClick() throws Exception {
        oneClickUntilAuthorised();
        return awaitResult();
    }

    private void oneClickUntilAuthorised() throws Exception {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Set before the screen opens, so the auth page is offered.
        shadowOf(tm).setLine1Number(PHONE);
        openLoginScreen();
        SdkTesting.await("auth page", () -> withText(ShadowDialog.getLatestDialog(), "一键登录", Button.class) != null);
        Dialog page = ShadowDialog.getLatestDialog();
        // The auth page's first CheckBox has to be ticked before its one-click button is pressed.
        first(page.getWindow().getDecorView(), CheckBox.class).performClick();
        withText(page, "一键登录", Button.class).performClick();
    }

    /** Fills in and commits the real-name form on screen (an adult's identity). */
    private static void commitRealName() throws Exception {
        // The form is a dialog opened by the earlier commit, so it is awaited before its fields
        // are filled.
        SdkTesting.await("real-name form", () -> ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        Dialog form = ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.et_name)).setText("张三");
        ((TextView) form.findViewById(R.id.et_code)).setText("11010519491231002X");
        // The agreement tick comes before the centre button commits the form.
        form.findViewById(R.id.iv_agree).performClick();
        form.findViewById(R.id.btn_center).performClick();
    }

    /** Runs the looper for a while, for a check that nothing more arrives. */
    private static void quietFor(long ms) throws Exception {
        // Measured by wall-clock time: await keeps polling until more than ms milliseconds have
        // passed since the start.
        long start = System.currentTimeMillis();
        SdkTesting.await("time to pass", () -> System.currentTimeMillis() - start > ms);
    }

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // Every service started so far, by component class name, so a test can check which ones
        // were started.
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /** The next activity started from the given one that is of the given class (others are skipped). */
    private static Intent started(Activity from, Class<?> cls) throws Exception {
        // Each poll reads at most one intent. One of another class is taken from the queue and
        // lost, so it cannot be found later.
        final Intent[] found = {null};
        SdkTesting.await(cls.getSimpleName(), () -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && cls.getName().equals(i.getComponent().getClassName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void login() throws Exception {
        // Cleared first, so each call starts a new login even after an earlier one.
        SdkTesting.clearLoginGuard();
        PPayCenter.login(game, gameCallback);
    }

    private PALoginActivity openLoginScreen() throws Exception {
        login();
        // Stores the screen in the field that later steps read, and returns it too.
        return screen = screenStartedBy(game);
    }

    private PALoginActivity screenStartedBy(Activity from) throws Exception {
        final Intent[] started = {null};
        // Takes whatever activity was started next; the assert below fails if it is not the login
        // screen.
        SdkTesting.await("login screen", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(PALoginActivity.class.getName(), started[0].getComponent().getClassName());
        // Built from the captured intent, so the screen gets the extras the SDK put into it.
        return Robolectric.buildActivity(PALoginActivity.class, started[0]).setup().get();
    }

    private LoginResult awaitResult() throws Exception {
        // Returns the newest result and keeps earlier ones in the list, so a test can still count
        // them.
        SdkTesting.await("login result", () -> !results.isEmpty());
        return results.get(results.size() - 1);
    }

    /** Taps within 300 ms of the last one are dropped by the screens. */
    private static void afterDebounce() throws Exception {
        quietFor(300);
    }

    private static View withText(Dialog dialog, String text, Class<?> type) {
        // With no dialog yet it returns null, which keeps an await condition false until a dialog
        // appears.
        return dialog == null ? null : withText(dialog.getWindow().getDecorView(), text, type);
    }

    private static View withText(View v, String text, Class<?> type) {
        // The cast to TextView only holds if type is TextView or a subclass of it, such as Button.
        // The search is depth-first and returns the first match.
        if (type.isInstance(v) && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View first(View v, Class<?> type) {
        // The search is depth-first, and the root view is checked before its children.
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = first(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
