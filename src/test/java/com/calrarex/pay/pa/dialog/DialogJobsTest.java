/*
 * Drives the SDK's dialogs end to end against an SdkServer whose answers each test sets: the init
 * policy dialog and the tip windows it chains, the real-name form and notices after login, the
 * pay-rule guides shown before the cashier, BaseDialog being shown again, and the anti-addiction
 * poll with its banners. setUp clears PrefUtil's cached instance and starts the server; tearDown
 * destroys the SDK on the game screen, if one was started, and stops the server. shown waits until
 * the latest dialog has the wanted type and is showing. The poll tests run inside onLooperClock,
 * which swaps GameProcessManager's executor for LooperScheduler so that advancing the main
 * looper's clock fires the scheduled polls.
 */
package com.calrarex.pay.pa.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.pa.activity.PALoginActivity;
import com.calrarex.pay.pa.activity.PaayActivity;
import com.calrarex.pay.pa.bean.GameProcessManager;
import com.calrarex.pay.pa.business.LoginResult;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.business.PayJobsTest;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.LoginRuleBean;
import com.calrarex.pay.testing.SdkTesting;
import com.calrarex.pay.widget.LJWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import stub.server.SdkServer;

/** D1–D3: the policy and tip dialogs at init, the real-name, guide and age dialogs, and the anti-addiction poll. */
@RunWith(RobolectricTestRunner.class)
public class DialogJobsTest {

    /**
     * ID numbers typed into the real-name and certification forms. In these tests only MINOR_ID
     * leads to the age dialog; ADULT_ID goes straight on to the login result or the cashier.
     */
    private static final String ADULT_ID = "110101199001011237";
    private static final String MINOR_ID = "110101201501011233";

    private SdkServer server;
    private Activity game;
    /**
     * An array so the lambdas can write and read it. It is passed to PayJobsTest.startSdk, and the
     * tests await inited[0] as the sign that init has ended.
     */
    private final boolean[] inited = {false};

    @Before
    public void setUp() throws Exception {
        // PrefUtil keeps the preferences of the first context it was given: no account an earlier test saved is read
        ReflectionHelpers.setStaticField(PrefUtil.class, "prefUtil", null);
        server = SdkTesting.startServer();
        // The default policy answer is an empty object with no pop_window, so init does not wait
        // on a policy window unless a test sets one.
        server.setAnswer(SdkServer.POLICY, "{}");
    }

    @After
    public void tearDown() throws Exception {
        // game stays null in tests that never start the SDK, such as the BaseDialog one, and there
        // destroy is skipped.
        if (game != null) {
            PPayCenter.destroy(game);
        }
        SdkTesting.stopServer(server);
    }

    private static <T extends Dialog> T shown(Class<T> type) throws Exception {
        // Both the type and isShowing are checked, so an earlier dialog of the same type that was
        // already dismissed does not satisfy the wait.
        SdkTesting.await(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Init with the policy dialog the server sends on a first start */
    private NormalWebDialog policy(String policy) throws Exception {
        server.setAnswer(SdkServer.POLICY, policy);
        // Marks the start as a first start, so init fetches and shows the policy window before it
        // ends.
        PrefUtil.getInstance(RuntimeEnvironment.getApplication()).setNeedShowPolicy(true);
        game = PayJobsTest.startSdk(inited);
        return shown(NormalWebDialog.class);
    }

    @Test
    public void policyDeclinedHoldsInitAcceptedEndsIt() throws Exception {
        NormalWebDialog dialog = policy("{\"pop_window\": {\"title\": \"用户协议与隐私政策\", \"show_type\": \"web\", \"web_url\": \""
                + server.url("/userapi/static/ab_xieyi/privacy.html") + "\", \"button_left\": {\"text\": \"不同意\", \"action\": \"close\"},"
                + " \"button_right\": {\"text\": \"同意\", \"action\": \"close\"}}}");
        WebView page = ((LJWebView) dialog.findViewById(R.id.webView)).getWebView();
        assertEquals(server.url("/userapi/static/ab_xieyi/privacy.html"), shadowOf(page).getLastLoadedUrl());

        // Both buttons carry the action "close". Only their position differs: after the left one
        // and a second of main-looper time, init has still not ended and the policy flag is still
        // set.
        dialog.findViewById(R.id.btn_left).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(inited[0]);
        assertTrue(PrefUtil.getInstance(game).needShowPolicy());

        // The right button ends init and clears the flag, so the next start would not show the
        // policy again.
        dialog.findViewById(R.id.btn_right).performClick();
        SdkTesting.await("init", () -> inited[0]);
        assertFalse(PrefUtil.getInstance(game).needShowPolicy());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void policyWindowOfAnotherTypeLetsInitEnd() throws Exception {
        // The window's show_type is "normal" rather than "web", and init is expected to end with
        // no button pressed.
        server.setAnswer(SdkServer.POLICY, "{\"pop_window\": {\"show_type\": \"normal\", \"title\": \"温馨提示\"}}");
        PrefUtil.getInstance(RuntimeEnvironment.getApplication()).setNeedShowPolicy(true);
        game = PayJobsTest.startSdk(inited);
        SdkTesting.await("init", () -> inited[0]);
    }

    @Test
    public void policyPageRetriesThePageThatFailed() throws Exception {
        NormalWebDialog dialog = policy("{\"pop_window\": {\"show_type\": \"web\", \"web_url\": \""
                + server.url("/userapi/static/ab_xieyi/privacy.html") + "\", \"button_right\": {\"text\": \"同意\", \"action\": \"close\"}}}");
        WebView page = ((LJWebView) dialog.findViewById(R.id.webView)).getWebView();
        WebViewClient client = shadowOf(page).getWebViewClient();
        String link = server.url("/userapi/static/ab_xieyi/agreement.html");
        // Replays the page client starting a second link that then fails with a connection error.
        // The retry button must reload that failed link, not the dialog's web_url.
        client.onPageStarted(page, link, null);
        client.onReceivedError(page, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", link);
        dialog.showMainWebview();
        dialog.findViewById(R.id.setNetwork).performClick();

        assertEquals(link, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void policyPageKeepsTheBridgeOnTheSdksSite() throws Exception {
        NormalWebDialog dialog = policy("{\"pop_window\": {\"show_type\": \"web\", \"web_url\": \""
                + server.url("/userapi/static/ab_xieyi/privacy.html") + "\", \"button_right\": {\"text\": \"同意\", \"action\": \"close\"}}}");
        WebView page = ((LJWebView) dialog.findViewById(R.id.webView)).getWebView();
        assertNotNull(shadowOf(page).getJavascriptInterface(LJWebView.JS_INTERFACE_NAME));
        // Navigating to a host outside the server's site removes the bridge object; navigating
        // back to a server URL registers it again.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://site.test/terms.html");
        assertNull(shadowOf(page).getJavascriptInterface(LJWebView.JS_INTERFACE_NAME));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.url("/userapi/static/ab_xieyi/agreement.html"));
        assertNotNull(shadowOf(page).getJavascriptInterface(LJWebView.JS_INTERFACE_NAME));
    }

    @Test
    public void alertTipsChainFromThePolicyButton() throws Exception {
        // Each button with action "show_window" carries the next pop_window, so one click opens
        // the next tip: the policy leads to tip one, tip one's right button to tip two, and tip
        // two's centre button closes it.
        NormalWebDialog dialog = policy("{\"pop_window\": {\"show_type\": \"web\", \"web_url\": \""
                + server.url("/userapi/static/ab_xieyi/privacy.html") + "\", \"button_right\": {\"text\": \"同意\", \"action\": \"show_window\","
                + " \"pop_window\": {\"show_type\": \"normal\", \"title\": \"温馨提示\", \"text\": \"第一条\","
                + " \"button_right\": {\"text\": \"下一条\", \"action\": \"show_window\", \"pop_window\": {\"show_type\": \"normal\","
                + " \"title\": \"温馨提示\", \"text\": \"第二条\", \"button_center\": {\"text\": \"知道了\", \"action\": \"close\"}}}}}}}");
        dialog.findViewById(R.id.btn_right).performClick();
        // Init ends on the first policy click, before any tip is dismissed.
        SdkTesting.await("init", () -> inited[0]);
        AlertTipDialog first = shown(AlertTipDialog.class);
        assertEquals("第一条", text(first, R.id.tv_content));
        assertFalse(dialog.isShowing());

        first.findViewById(R.id.btn_right).performClick();
        AlertTipDialog second = shown(AlertTipDialog.class);
        // Opening the next tip dismisses the one whose button was pressed.
        assertFalse(first.isShowing());
        assertEquals("第二条", text(second, R.id.tv_content));
        second.findViewById(R.id.btn_center).performClick();
        assertFalse(second.isShowing());
    }

    /** Login with the server asking for real-name certification; the real-name form is open */
    private RealNameDialog realNameForm(LoginResult[] result) throws Exception {
        // The certification answer is a notice whose centre button, with action "certification",
        // opens the form described by its nested pop_window. That form's left button comes
        // pre-checked.
        server.setAnswer(SdkServer.CERTIFICATION, "{\"pop_window\": {\"show_type\": \"perfect\", \"title\": \"实名认证\","
                + " \"text\": \"根据国家规定，游戏用户需要进行实名认证\", \"button_center\": {\"text\": \"去认证\", \"action\": \"certification\","
                + " \"pop_window\": {\"title\": \"实名认证\", \"text\": \"请填写真实身份信息\", \"button_center\": {\"text\": \"提交\"},"
                + " \"button_left\": {\"text\": \"我已阅读并同意用户协议\", \"checked\": true}}}}}");
        game = PayJobsTest.initSdk();
        PayJobsTest.startLogin(game, result);
        // The notice's commit button is the one that opens the form.
        PerfectWarmDialogNew notice = shown(PerfectWarmDialogNew.class);
        notice.findViewById(R.id.btn_commit).performClick();
        RealNameDialog form = shown(RealNameDialog.class);
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_code)).setText(ADULT_ID);
        // The form is filled in but not submitted; each caller presses btn_center itself, which
        // lets the callers set different server answers first.
        return form;
    }

    @Test
    public void realNameSubmitCompletesTheLogin() throws Exception {
        LoginResult[] result = {null};
        RealNameDialog form = realNameForm(result);
        form.findViewById(R.id.btn_center).performClick();
        SdkTesting.await("login result", () -> result[0] != null);

        // 1001 is the same code the successful tourist login gives in RPCClientTest, and the
        // real-name status is expected to be 1.
        assertEquals(1001, result[0].getCode());
        assertEquals(1, result[0].getRealNameStatus());
        assertEquals(2, server.requests("/anti/realname/auth").size());
        assertFalse(form.isShowing());
    }

    @Test
    public void realNameNoticeCloseButtonLogsOut() throws Exception {
        // The notice's close icon carries the event "logout", while its main button only closes.
        server.setAnswer(SdkServer.REALNAME_NOTICE, "{\"title\": \"提示\", \"msg\": \"请重新登录\", \"button_text\": \"知道了\","
                + " \"button_event\": \"close\", \"close_btn\": true, \"close_btn_event\": \"logout\"}");
        LoginResult[] result = {null};
        RealNameDialog form = realNameForm(result);
        form.findViewById(R.id.btn_center).performClick();
        PerfectWarmDialog notice = shown(PerfectWarmDialog.class);
        assertEquals("请重新登录", text(notice, R.id.tv_warm));
        // Earlier started activities are cleared, so the wait below sees only the screen the close
        // icon starts.
        shadowOf(game).clearNextStartedActivities();
        notice.findViewById(R.id.iv_close).performClick();
        SdkTesting.await("login screen", () -> shadowOf(game).peekNextStartedActivity() != null);

        assertEquals(PALoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // The logout also clears the stored account.
        assertEquals(null, AccountUtil.getInstance(game).getAccountData());
    }

    /**
     * A phone-binding guide with pay allowed and no close button, shared by the two bind tests.
     */
    private static final String BIND_GUIDE = "{\"allow_pay\": true, \"perfect_guide\": {\"show_type\": \"perfect\","
            + " \"text\": \"绑定手机\", \"sub_text\": \"充值前请绑定手机\", \"btn_text\": \"绑定\", \"close_btn\": false,"
            + " \"btn_event\": \"close\"}}";

    /** The game logs in and pays under the pay rule the server was given; returns the guide it shows */
    private PerfectAccountDialog payToGuide() throws Exception {
        game = PayJobsTest.initSdk();
        LoginResult player = PayJobsTest.login(game);
        // Any pay result reaching this callback fails the test: these flows end by opening the
        // cashier screen, not with a result.
        PPayCenter.pay(PayJobsTest.order(player.getOpenUid()), code -> {
            throw new AssertionError("pay result " + code);
        });
        return shown(PerfectAccountDialog.class);
    }

    @Test
    public void payRuleCertificationOfAMinorShowsTheAgeAndRewardNoticesThenPays() throws Exception {
        // A certification guide whose welfare entry carries a coupon and the text of the notice
        // shown after certifying.
        server.setAnswer(SdkServer.PAY_RULE, "{\"allow_pay\": true, \"perfect_guide\": {\"show_type\": \"certification\","
                + " \"text\": \"实名认证\", \"sub_text\": \"充值前请完成实名认证\", \"btn_text\": \"提交\", \"close_btn\": false,"
                + " \"btn_event\": \"close\", \"welfare\": {\"type\": \"coupon\", \"coupon\": {\"text\": \"实名礼券\", \"money\": \"5\"},"
                + " \"popo_window_copy\": \"认证成功，礼券已发放\"}}}");
        PerfectAccountDialog guide = payToGuide();
        ((EditText) guide.findViewById(R.id.et_phone)).setText("李四");
        ((EditText) guide.findViewById(R.id.et_code)).setText(MINOR_ID);
        guide.findViewById(R.id.btn_commit).performClick();
        AgeStateDialog age = shown(AgeStateDialog.class);
        assertEquals("未成年人游戏提示", text(age, R.id.title1));
        age.findViewById(R.id.btn_left).performClick();
        // The reward notice is a plain BaseDialog, so it is matched by exact class rather than
        // with shown, whose isInstance check would also accept subclasses.
        SdkTesting.await("reward notice", () -> ShadowDialog.getLatestDialog().getClass() == BaseDialog.class);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("认证成功，礼券已发放", text(reward, R.id.tv_content));
        reward.findViewById(R.id.btn_commit).performClick();

        SdkTesting.await("cashier", () -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(PaayActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertFalse(guide.isShowing());
        // After certifying MINOR_ID, the current user's rule is expected to report autonym 3.
        assertEquals(3, PPayCenter.getUserInfo().getRule().getAutonym());
    }

    @Test
    public void payRuleBindGuideBindsThePhoneThenPays() throws Exception {
        server.setAnswer(SdkServer.PAY_RULE, BIND_GUIDE);
        PerfectAccountDialog guide = payToGuide();
        ((EditText) guide.findViewById(R.id.et_phone)).setText("13912345678");
        guide.findViewById(R.id.tv_send_code).performClick();
        // The server records the code it sent for each number; the test waits for it, then types
        // it into the code field.
        SdkTesting.await("code", () -> server.lastCode("13912345678") != null);
        ((EditText) guide.findViewById(R.id.et_code)).setText(server.lastCode("13912345678"));
        guide.findViewById(R.id.btn_commit).performClick();

        SdkTesting.await("cashier", () -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(PaayActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertFalse(guide.isShowing());
        assertEquals("13912345678", AccountUtil.getInstance(game).getAccountData().getMobile());
    }

    @Test
    public void payRuleCertificationWithoutACurrentUserSavesTheAccount() throws Exception {
        server.setAnswer(SdkServer.PAY_RULE, "{\"allow_pay\": true, \"perfect_guide\": {\"show_type\": \"certification\","
                + " \"text\": \"实名认证\", \"sub_text\": \"充值前请完成实名认证\", \"btn_text\": \"提交\", \"close_btn\": false,"
                + " \"btn_event\": \"close\"}}");
        PerfectAccountDialog guide = payToGuide();
        // no current user: the user info is built again from the stored account, without a rule
        PPayCenter.setUserInfo(null);
        ((EditText) guide.findViewById(R.id.et_phone)).setText("李四");
        ((EditText) guide.findViewById(R.id.et_code)).setText(ADULT_ID);
        guide.findViewById(R.id.btn_commit).performClick();

        SdkTesting.await("cashier", () -> shadowOf(game).peekNextStartedActivity() != null);
        assertFalse(guide.isShowing());
        String rule = AccountUtil.getInstance(game).getAccountData().getRule();
        // The stored account keeps its rule as a JSON string, which JsonMapper parses into a
        // LoginRuleBean; autonym 1 is expected after certifying ADULT_ID.
        assertEquals(1, JsonMapper.getInstance().fromJson(rule, LoginRuleBean.class).getAutonym());
    }

    @Test
    public void bindGuideSendTappedTwiceCountsDownOnce() throws Exception {
        server.setAnswer(SdkServer.PAY_RULE, BIND_GUIDE);
        PerfectAccountDialog guide = payToGuide();
        ((EditText) guide.findViewById(R.id.et_phone)).setText("13912345678");
        guide.findViewById(R.id.tv_send_code).performClick();
        guide.findViewById(R.id.tv_send_code).performClick();
        // Both taps reach the server as separate send requests, yet only one countdown may run.
        SdkTesting.await("two codes", () -> server.requests("/account/sms/send_code").size() == 2);
        SdkTesting.awaitAnswers();

        // about 5 s later the countdown has gone down by about 5, not 10
        Thread.sleep(5500);
        // Runs the countdown's posted UI updates so countDownTime and the button text are current.
        // The sleep is real time because the countdown runs on real time, not on the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
        // With a single countdown, about 5.5 s takes it down by about 5. The button's text is the
        // failure message.
        assertTrue(text(guide, R.id.tv_send_code), guide.countDownTime >= 53);
    }

    /** A dialog shown again after a dismiss: the caller's dismiss listener runs, and the close broadcast still reaches it */
    @Test
    public void baseDialogShownAgainKeepsItsDismissListenerAndCloseBroadcast() throws Exception {
        // A bare Activity hosts the dialog; no SDK is started, so tearDown skips destroy.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        BaseDialog dialog = new BaseDialog(screen);
        final int[] dismissed = {0};
        dialog.setOnDismissListener(d -> dismissed[0]++);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dismissed[0]);

        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The close broadcast is aimed at the app's own package, with the tag "_all_dialog" in its
        // extra.
        Intent close = new Intent("_papa_action_close_dialog").setPackage(screen.getPackageName());
        screen.sendBroadcast(close.putExtra(BaseDialog.KEY_PARAMS_CLOSE_DIALOG_TAG, "_all_dialog"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The listener ran once for the plain dismiss and once for the broadcast close after the
        // dialog was shown again.
        assertEquals(2, dismissed[0]);
    }

    /** GameProcessManager's scheduler on the main looper's clock, so a test can let minutes pass */
    private static final class LooperScheduler extends ScheduledThreadPoolExecutor {
        /**
         * Every task is posted here, so it only runs when the test idles or advances the main
         * looper.
         */
        private final Handler main = new Handler(Looper.getMainLooper());

        LooperScheduler() {
            // One core thread, used only by the never-run placeholder in scheduleAtFixedRate.
            super(1);
        }

        @Override
        public ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
            // One-shot tasks run on the looper after the delay converted to milliseconds.
            main.postDelayed(task, unit.toMillis(delay));
            return null;
        }

        /** Returns a future of this pool's own that never runs: cancelling it stops the task on the looper */
        @Override
        public ScheduledFuture<?> scheduleAtFixedRate(final Runnable task, long initialDelay, final long period, final TimeUnit unit) {
            // The placeholder is scheduled a day away, so it never fires during a test. Its only
            // use is that a caller's cancel shows through isCancelled.
            final ScheduledFuture<?> future = super.schedule(() -> { }, 1, TimeUnit.DAYS);
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked before each run: once the caller cancels, the runnable neither runs
                    // the task nor reposts itself, which ends the chain.
                    if (!future.isCancelled()) {
                        // The next run is queued before the task runs, one period after this one
                        // starts. For example, a 60 s delay with a 60 s period runs at 60 s, 120
                        // s, 180 s of looper time.
                        main.postDelayed(this, unit.toMillis(period));
                        task.run();
                    }
                }
            }, unit.toMillis(initialDelay));
            return future;
        }
    }

    /** Runs the test with GameProcessManager on the looper scheduler, then puts its own back */
    private void onLooperClock(ThrowingRunnable test) throws Exception {
        // The executor is a private field of the GameProcessManager singleton, so it is read and
        // replaced by reflection.
        Field field = GameProcessManager.class.getDeclaredField("scheduledExecutorService");
        field.setAccessible(true);
        // The manager's own executor is kept so it can be restored afterwards.
        Object own = field.get(GameProcessManager.getInstance());
        field.set(GameProcessManager.getInstance(), new LooperScheduler());
        // the poll waits while any dialog is open, and dialogs earlier tests left open still count
        GameProcessManager.getInstance().setDialogCount(-Integer.MAX_VALUE);
        try {
            test.run();
        } finally {
            // Restored in finally because the singleton outlives the test, and a failing test
            // would otherwise leave later tests on the looper scheduler.
            field.set(GameProcessManager.getInstance(), own);
        }
    }

    private interface ThrowingRunnable {
        void run() throws Exception;
    }

    @Test
    public void pollingShowsTheServersWarningEveryMinute() throws Exception {
        server.setAnswer(SdkServer.GAME_PROCESS, "{\"pop_window\": {\"title\": \"防沉迷提示\", \"msg\": \"您今日已游戏1小时\","
                + " \"button_text\": \"知道了\", \"button_event\": \"close\", \"close_btn\": false}}");
        onLooperClock(() -> {
            game = PayJobsTest.initSdk();
            PayJobsTest.login(game);
            // 59 s of looper time leaves the server without a poll request; one more second
            // reaches the 60 s mark, the poll runs, and its warning is shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
            assertTrue(server.requests("/anti/game/process").isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            PerfectWarmDialog warning = shown(PerfectWarmDialog.class);
            assertEquals("您今日已游戏1小时", text(warning, R.id.tv_warm));

            warning.findViewById(R.id.btn_commit).performClick();
            assertFalse(warning.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            // After the warning is closed and another 60 s pass, a second poll request arrives,
            // one period after the first.
            SdkTesting.await("second poll", () -> server.requests("/anti/game/process").size() == 2);
        });
    }

    @Test
    public void pollingRunsOnceAMinuteAfterASecondLogin() throws Exception {
        onLooperClock(() -> {
            game = PayJobsTest.initSdk();
            PayJobsTest.login(game);
            // the first login's poll holds off while the second logs in (no account is saved meanwhile)
            GameProcessManager.getInstance().pause(true);
            PayJobsTest.login(game);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            // a request's thread may start late under load: wait for the first, then give a second one time to arrive
            SdkTesting.await("poll", () -> !server.requests("/anti/game/process").isEmpty());
            Thread.sleep(1000);
            SdkTesting.awaitAnswers();
            // Two logins still give one poll request in the first minute.
            assertEquals(1, server.requests("/anti/game/process").size());
        });
    }

    @Test
    public void pollingBannerPressedAsItsCountRunsOutCloses() throws Exception {
        // The banner's auto-close count is 1 second and its pop_window_time is 0.
        server.setAnswer(SdkServer.GAME_PROCESS, "{\"top_banner_guide\": {\"top_prompt_banner_text\": \"绑定手机保护账号\","
                + " \"top_prompt_banner_icon_text\": \"去绑定\", \"auto_close_seconds\": 1, \"pop_window_time\": 0}}");
        onLooperClock(() -> {
            game = PayJobsTest.initSdk();
            PayJobsTest.login(game);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            SdkTesting.await("banner", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            PopupWindow banner = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Pressed before the count runs out; the test then lets the count expire before the
            // press is handled.
            banner.getContentView().findViewById(R.id.btn_perfect).performClick();
            // the count runs out on the timer's thread before the press is handled, 500 ms after it
            Thread.sleep(2500);
            // Runs the work posted to the main looper so that the close reaches the banner.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(banner.isShowing());
        });
    }

    @Test
    public void pollingBannerShowsAfterTheLoginAdBar() throws Exception {
        // A login ad of show_type 2 shows a popup bar right after login, before any poll has run.
        server.setAnswer(SdkServer.LOGIN_AD, "{\"show_type\": 2, \"title_copywriting\": \"完善账号领礼包\"}");
        server.setAnswer(SdkServer.GAME_PROCESS, "{\"top_banner_guide\": {\"top_prompt_banner_text\": \"绑定手机保护账号\","
                + " \"top_prompt_banner_icon_text\": \"去绑定\", \"top_prompt_banner_icon_text_event\": \"perfect\","
                + " \"auto_close_seconds\": 5, \"pop_window_time\": 0, \"perfect_guide\": {\"show_type\": \"perfect\","
                + " \"text\": \"绑定手机\", \"sub_text\": \"保护账号安全\", \"btn_text\": \"绑定\", \"close_btn\": true}}}");
        onLooperClock(() -> {
            game = PayJobsTest.initSdk();
            PayJobsTest.login(game);
            SdkTesting.await("login ad bar", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            // The poll's banner is a new popup window, and once it appears the login ad bar is no
            // longer showing.
            SdkTesting.await("banner", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != bar);
            PopupWindow banner = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertFalse(bar.isShowing());
            assertEquals("绑定手机保护账号", ((TextView) banner.getContentView().findViewById(R.id.iv_content)).getText().toString());

            // The banner's icon event is "perfect", so pressing it closes the banner and opens the
            // account guide described by its perfect_guide.
            banner.getContentView().findViewById(R.id.btn_perfect).performClick();
            PerfectAccountDialog guide = shown(PerfectAccountDialog.class);
            assertFalse(banner.isShowing());
            assertEquals("绑定手机", text(guide, R.id.lv_title));
        });
    }
}
