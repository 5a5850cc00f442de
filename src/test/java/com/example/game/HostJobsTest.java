/*
 * End-to-end tests of the example host game reaching the SDK, numbered as the jobs H1 to H12. Each
 * test presses the game's labelled buttons or calls channel classes directly. It then awaits the
 * states that ZSGameSDK records, WFSDK's last result, or the requests that SdkServer records.
 * setUp starts the server, which points the app's meta-data at it, resets ZSGameSDK and the init
 * count, grants permissions and logs out any stored account. tearDown waits for requests in flight
 * before stopping the server. Started activities are taken from Robolectric's queue by class and
 * brought up by hand, because Robolectric records starts but does not perform them.
 */
package com.example.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.core.IntentDateBean;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.pa.activity.MGMainActivity;
import com.calrarex.pay.pa.activity.PALoginActivity;
import com.calrarex.pay.pa.activity.PaayActivity;
import com.calrarex.pay.pa.activity.ShareWebActivity;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.service.FloatWindowService;
import com.calrarex.pay.testing.SdkTesting;
import com.calrarex.pay.widget.LJWebView;
import com.selrenix.zssuper.protocol.model.icallback.IZSPay;
import com.selrenix.zssuper.protocol.model.icallback.IZSSubmit;
import com.selrenix.zssuper.protocol.request.ZSLoginInfo;
import com.selrenix.zssuper.protocol.response.ZSCreateOrder;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;
import com.wufun.sdk.WFCode;
import com.wufun.sdk.WFSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stub.server.SdkServer;

/** H jobs: the game reaches the SDK through the channel and plugin classes, as the example host joins them. */
@RunWith(RobolectricTestRunner.class)
public class HostJobsTest {

    /**
     * A new server for each test, whose meta-data changes setUp installs; the requests it records
     * are what the tests check.
     */
    private SdkServer server;
    /**
     * Set by startGame; H7 pauses and resumes the game through it.
     */
    private ActivityController<GameActivity> controller;

    /**
     * The server starts first because startServer reinstalls the package with meta-data pointing
     * at it, and the game reads that meta-data during init.
     */
    @Before
    public void setUp() throws Exception {
        server = SdkTesting.startServer();
        server.setAnswer(SdkServer.POLICY, "{}");
        // ZSGameSDK keeps the init, login and pay states the tests await; the reset makes each of
        // them start out null.
        ZSGameSDK.getInstance().reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SdkTesting.newProcess();
        // and its preference singleton keeps the last test's account: logged out, login opens the login screen
        AccountUtil.getInstance(RuntimeEnvironment.getApplication()).accountLoginOut(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // stopServer first lets the requests in flight finish and their callbacks run, so none of
        // them reaches the next test.
        SdkTesting.stopServer(server);
    }

    // H1
    @Test
    public void appLifecycleCallbacksWriteTheirLogLines() {
        Application app = RuntimeEnvironment.getApplication();
        app.onConfigurationChanged(app.getResources().getConfiguration());
        app.onTerminate();
        assertEquals(Arrays.asList("onAttachBaseContext", "ZSApplication onCreate", "onConfigurationChanged", "onTerminate"),
                channelLog());
    }

    // H2: on a first start init's own requests reach the server once its roots are known
    @Test
    public void initReachesTheGame() throws Exception {
        startGame();
        assertEquals(Boolean.TRUE, ZSGameSDK.getInstance().getInitState());
        // These requests are sent in the background after init, so they are polled rather than
        // expected as soon as init's state is set.
        SdkTesting.await("activation, ad and pay type requests", () -> !server.requests("/lb/stat/active").isEmpty()
                && !server.requests("/data/sdk/ad").isEmpty() && !server.requests("/billing/pay/pay_type").isEmpty());
    }

    // H2, failure: the message reaches the game, and the game's login then fails with it
    @Test
    public void initWithoutAppKeyEndsWithItsMessage() throws Exception {
        // Removed before the game starts, so init reads meta-data without the key.
        removeMetaData("PA_APP_KEY");
        GameActivity game = startGame();
        assertEquals(Boolean.FALSE, ZSGameSDK.getInstance().getInitState());
        assertEquals("AndroidManifest.xml中未配置 PA_APP_KEY", ZSGameSDK.getInstance().getInitMessage());
        // Login fails with the same message that init failed with, and that message is WFSDK's
        // last result message.
        press(game, "登录");
        SdkTesting.await("login state", () -> ZSGameSDK.getInstance().getLoginState() != null);
        assertEquals(Boolean.FALSE, ZSGameSDK.getInstance().getLoginState());
        assertEquals("AndroidManifest.xml中未配置 PA_APP_KEY", WFSDK.getInstance().getLastResultMessage());
    }

    // H2, failure: the server refuses the config request (it knows another private key for the game)
    @Test
    public void initEndsWithAFailureWhenTheServerRefusesItsConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's app key, so the server can be told a different private key for the same
        // app.
        String appKey = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.get("PA_APP_KEY").toString();
        // Registers the same app key with a different private key; the server refuses the config
        // request and init reports "sdk resource load fail".
        server.addApp(appKey, "another private key");
        startGame();
        assertEquals(Boolean.FALSE, ZSGameSDK.getInstance().getInitState());
        assertEquals("sdk resource load fail", ZSGameSDK.getInstance().getInitMessage());
    }

    // H3 and L1: the account is saved to the history
    @Test
    public void loginThroughTheScreenReachesTheGame() throws Exception {
        GameActivity game = loggedInGame();
        assertEquals(Boolean.TRUE, ZSGameSDK.getInstance().getLoginState());
        // The login through the screen stored player01's password in the account history.
        assertEquals("secret01", PrefUtil.getInstance(game).getAllAccountHistory().get("player01").getPass());
        ZSLoginInfo info = ZSGameSDK.getInstance().getLoginInfo();
        // The uid and token that the SDK sent in its first login check are the ones handed to the
        // game.
        Map<String, String> check = server.requests("/anti/game/login_check").get(0);
        assertEquals(check.get("uid"), info.getChannel_user_id());
        assertEquals(check.get("token"), info.getAccess_token());
        // the channel's notifyEvent(1) → PPayCenter.loginFinish → the login-finished report
        SdkTesting.await("login_finish report", () -> events("login_finish") == 1);
    }

    // H4
    @Test
    public void payGoesThroughTheCashierAndTheUnpaidOrderReachesTheGame() throws Exception {
        // The order passes through the SDK's cashier, then the H5 page, and is left unpaid; the
        // game hears a failed payment.
        GameActivity game = loggedInGame();
        ZSCreateOrder order = GameActivity.order();
        order.setAmount(2.1f); // 210 fen, which a truncated float product makes 209
        channel("ZSPay", IZSPay.class, game).onPay(order);
        // The cashier activity is brought up from the intent that onPay started.
        PaayActivity cashier = started(game, PaayActivity.class);
        assertEquals("游戏：Example Game", ((TextView) cashier.findViewById(R.id.paay_game)).getText().toString());
        cashier.findViewById(R.id.paay_pay).performClick();
        // Pressing pay starts ShareWebActivity; leaveH5CashierUnpaid does what its page would and
        // returns the order the billing side stored.
        Map<String, String> billed = leaveH5CashierUnpaid(started(cashier, ShareWebActivity.class));
        assertEquals("Example Game", billed.get("app_name"));
        // 2.1 yuan reaches billing as "2.10".
        assertEquals("2.10", billed.get("pay_rmb"));
        assertEquals(order.getOrder_sn(), billed.get("app_order_id"));
        SdkTesting.await("pay state", () -> ZSGameSDK.getInstance().getPayState() != null);
        assertEquals(Boolean.FALSE, ZSGameSDK.getInstance().getPayState());
        // An unpaid order ends with pay state false and "5001" as the last result message.
        assertEquals("5001", WFSDK.getInstance().getLastResultMessage());
    }

    // H4, an argument error: no amount
    @Test
    public void payWithoutAmountGivesItsCode() throws Exception {
        GameActivity game = loggedInGame();
        ZSCreateOrder order = GameActivity.order();
        // An amount of 0 is refused before the cashier opens; the game gets pay state false and
        // "1002".
        order.setAmount(0f);
        channel("ZSPay", IZSPay.class, game).onPay(order);
        SdkTesting.await("pay state", () -> ZSGameSDK.getInstance().getPayState() != null);
        assertEquals(Boolean.FALSE, ZSGameSDK.getInstance().getPayState());
        assertEquals("1002", WFSDK.getInstance().getLastResultMessage());
    }

    // H5: events 3 (level up) and 4 (exit) have no report; 2 creates the role, 1 enters the game
    @Test
    public void roleDataReachesTheServerByEvent() throws Exception {
        // Events 3 and 4 go through the submit channel class directly; the buttons send the
        // role-creation and enter-game events.
        GameActivity game = loggedInGame();
        IZSSubmit submit = channel("ZSSubmit", IZSSubmit.class, game);
        submit.onSubmit(GameActivity.role(3));
        submit.onSubmit(GameActivity.role(4));
        press(game, "创建角色");
        SdkTesting.await("role added", () -> server.requests("/cp/role/add").size() == 1);
        press(game, "进入游戏");
        SdkTesting.await("role data", () -> server.requests("/cp/role/data").size() == 1);
        Map<String, String> added = server.requests("/cp/role/add").get(0);
        // role_id, role_name and server come from GameActivity.role's data.
        assertEquals(Arrays.asList("r1001", "勇者", "一区"), Arrays.asList(added.get("role_id"), added.get("role_name"), added.get("server")));
        Map<String, String> entered = server.requests("/cp/role/data").get(0);
        assertEquals(Arrays.asList("r1001", "12"), Arrays.asList(entered.get("role_id"), entered.get("role_power")));
        // activeTypes skips init's type 1; two more stat/active types arrive after these steps.
        // They are sorted, so the order in which requests arrive does not matter.
        SdkTesting.await("role reports", () -> activeTypes().size() == 2);
        assertEquals(Arrays.asList("3", "4"), activeTypes());
    }

    // H6
    @Test
    public void logoutFromTheGameAndFromTheSdkReachesTheGame() throws Exception {
        // Two logouts both reach the game: the game's own button, then the SDK's user-centre
        // logout. Afterwards the login screen is started.
        GameActivity game = loggedInGame();
        press(game, "注销");
        SdkTesting.await("game logout", () -> ZSGameSDK.getInstance().getHistory().contains("logout:true"));
        PPayCenter.logoutAccount(game); // as the user centre's log-out button does
        // The history counts "logout:true" entries, so the second logout shows as a count of 2.
        SdkTesting.await("SDK logout", () -> Collections.frequency(ZSGameSDK.getInstance().getHistory(), "logout:true") == 2);
        assertNotNull(started(game, PALoginActivity.class));
    }

    // H7
    @Test
    public void lifecycleReachesTheSdkAndTheBallShowsOnResumeAfterLogin() throws Exception {
        GameActivity game = loggedInGame();
        // Each call takes one service off the queue, so the loop empties it; the assertions below
        // then see only what pause and resume caused.
        while (shadowOf(game).getNextStartedService() != null) {
            // drop the services started so far
        }
        controller.pause();
        // Pausing stops FloatWindowService and resuming starts it again.
        assertEquals(FloatWindowService.class.getName(), shadowOf(game).getNextStoppedService().getComponent().getClassName());
        controller.resume();
        assertEquals(FloatWindowService.class.getName(), shadowOf(game).getNextStartedService().getComponent().getClassName());
    }

    // H8
    @Test
    public void userCentreOpensItsPage() throws Exception {
        // The user-centre button opens MGMainActivity, whose first tab loads the personal-info
        // page from this test's server.
        GameActivity game = loggedInGame();
        // the menu of this login (an earlier test's may still be stored)
        SdkTesting.await("host menu", () -> PrefUtil.getInstance(game).getHostMenu() != null
                && PrefUtil.getInstance(game).getHostMenu().getUser_center().getJump_url().startsWith(server.url("/")));
        press(game, "用户中心");
        // created and started: its first tab's page is loaded (on resume the page is only told so)
        MGMainActivity centre = Robolectric.buildActivity(MGMainActivity.class, nextStarted(game, MGMainActivity.class)).create().start().get();
        // find with null text returns the first WebView in the tree.
        String url = shadowOf(find(centre.getWindow().getDecorView(), WebView.class, null)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url("/ucweb/userInfo/personal")));
    }

    // H9
    @Test
    public void switchAccountGivesTheNewLogin() throws Exception {
        // Switching account logs in a second account through the login screen, and the game gets
        // its uid.
        GameActivity game = loggedInGame();
        String first = ZSGameSDK.getInstance().getLoginInfo().getChannel_user_id();
        // player02 takes the server's next uid, so its id is the first login's id plus 1.
        server.addAccount("player02", "secret02"); // the server's next uid
        press(game, "切换账号");
        logInOnScreen(game, "player02", "secret02");
        SdkTesting.await("second login", () -> Collections.frequency(ZSGameSDK.getInstance().getHistory(), "login:true") == 2);
        assertEquals(String.valueOf(Integer.parseInt(first) + 1), ZSGameSDK.getInstance().getLoginInfo().getChannel_user_id());
    }

    // H10: the player who stays gets the floating ball back
    @Test
    public void exitDialogLetsThePlayerStayOrLeave() throws Exception {
        // Stay: EXIT_CANCEL, the ball's service started again, and the game is not finishing.
        // Leave: EXIT_SUCCESS and the game is finishing.
        GameActivity game = loggedInGame();
        press(game, "退出游戏");
        // Cleared after the dialog opens, so the next started service can only come from pressing
        // stay.
        shadowOf(game.getApplication()).clearStartedServices();
        exitDialog().findViewById(R.id.enterForm).performClick();
        assertEquals(WFCode.EXIT_CANCEL, WFSDK.getInstance().getLastResultCode());
        assertEquals(FloatWindowService.class.getName(), shadowOf(game.getApplication()).getNextStartedService().getComponent().getClassName());
        assertFalse(game.isFinishing());
        press(game, "退出游戏");
        exitDialog().findViewById(R.id.extApp).performClick();
        assertEquals(WFCode.EXIT_SUCCESS, WFSDK.getInstance().getLastResultCode());
        assertTrue(game.isFinishing());
    }

    // H11
    @Test
    public void antiAddictionQueryAnswersTheRealNameStatus() throws Exception {
        // The anti-addiction query answers with a JSON message that carries the logged-in uid and
        // its real-name status.
        GameActivity game = loggedInGame();
        press(game, "防沉迷查询");
        SdkTesting.await("answer", () -> WFSDK.getInstance().getLastResultCode() == WFCode.ANTI_ADDICTION_RESULT);
        JSONObject answer = new JSONObject(WFSDK.getInstance().getLastResultMessage());
        assertEquals(ZSGameSDK.getInstance().getLoginInfo().getChannel_user_id(), answer.getString("uid"));
        assertEquals(2, answer.getInt("realNameStatus")); // not verified
    }

    // H12
    @Test
    public void pluginsAnswerWhatTheySupport() throws Exception {
        // The user plugin supports each of seven methods, but not logout; the pay plugin supports
        // pay.
        startGame();
        for (String method : new String[]{"login", "switchLogin", "exit", "showAccountCenter", "submitExtraData", "queryAntiAddiction", "notifyEvent"}) {
            assertTrue(method, WFSDK.getInstance().getUserPlugin().isSupportMethod(method));
        }
        assertFalse(WFSDK.getInstance().getUserPlugin().isSupportMethod("logout"));
        assertTrue(WFSDK.getInstance().getPayPlugin().isSupportMethod("pay"));
    }

    // ---- shared steps ----

    private GameActivity startGame() throws Exception {
        // setup runs the game activity through its starting lifecycle, which begins init; the test
        // then waits until init has a state, true or false.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        SdkTesting.await("init state", () -> ZSGameSDK.getInstance().getInitState() != null);
        return controller.get();
    }

    /** The game started and its player logged in through the login screen (account player01). */
    private GameActivity loggedInGame() throws Exception {
        GameActivity game = startGame();
        // The account is added to the server before the game's login button is pressed.
        server.addAccount("player01", "secret01");
        logIn(game, "player01", "secret01");
        return game;
    }

    /** A channel class created with the game activity, as the super SDK creates it. */
    private static <T> T channel(String name, Class<T> type, Activity game) {
        // The channel class is named "com.selrenix.channel." plus name and takes the game activity
        // as its Activity argument; type.cast fails if that class does not implement the requested
        // interface.
        return type.cast(GameApplication.loadChannel("com.selrenix.channel." + name, Activity.class, game));
    }

    /**
     * Reinstalls the package with meta-data that lacks the named key, so later getApplicationInfo
     * calls with GET_META_DATA do not see it.
     */
    private static void removeMetaData(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        ApplicationInfo info = pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        info.metaData.remove(name);
        PackageInfo pkg = pm.getPackageInfo(app.getPackageName(), 0);
        pkg.applicationInfo = info;
        shadowOf(pm).installPackage(pkg);
    }

    /** The channel's log lines (tag "zsgame"), oldest first. */
    private static List<String> channelLog() {
        // Only the messages are kept, in the order ShadowLog recorded them.
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("zsgame")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Counts the recorded stat/act requests whose event field equals the given name.
     */
    private int events(String event) {
        int n = 0;
        for (Map<String, String> r : server.requests("/lb/stat/act")) {
            n += event.equals(r.get("event")) ? 1 : 0;
        }
        return n;
    }

    private List<String> activeTypes() {
        List<String> types = new ArrayList<>();
        for (Map<String, String> r : server.requests("/lb/stat/active")) {
            // Type "1" is init's activation, so only the types sent by later steps are kept.
            if (!"1".equals(r.get("type"))) { // init's activation
                types.add(r.get("type"));
            }
        }
        Collections.sort(types);
        return types;
    }

    /** Presses the game's button with that label. */
    private static void press(Activity game, String label) {
        // Fails with the label in its message when no button carries that text.
        Button button = find(game.getWindow().getDecorView(), Button.class, label);
        assertNotNull("button " + label, button);
        button.performClick();
    }

    /** The first view of that class (with that text, when given) in the tree. */
    private static <T extends View> T find(View view, Class<T> cls, String text) {
        // Depth-first, with a parent checked before its children. A text may be given only when
        // cls is a TextView type, because the match casts the view to TextView.
        if (cls.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), cls, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the activity of that class started from the given one, and starts it. */
    private static <T extends Activity> T started(Activity from, Class<T> cls) throws Exception {
        // Waits for the start, then brings the activity up from that intent through setup.
        return Robolectric.buildActivity(cls, nextStarted(from, cls)).setup().get();
    }

    /** Waits for the start of an activity of that class from the given one (others started before it are passed over). */
    private static Intent nextStarted(Activity from, Class<? extends Activity> cls) throws Exception {
        // A one-element array, so the await lambda can hand out the intent it found.
        Intent[] intent = new Intent[1];
        SdkTesting.await(cls.getSimpleName(), () -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            // Starts of other classes are taken off the queue and dropped, so they are not seen
            // again.
            while (next != null && !cls.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(from).getNextStartedActivity();
            }
            intent[0] = next;
            // Returning false makes await run the looper and poll again.
            return next != null;
        });
        return intent[0];
    }

    /** The game's login button, then the login screen as a player fills it in, until the game hears of it. */
    private void logIn(GameActivity game, String name, String password) throws Exception {
        // Without clearing it, a login that follows another within 500 ms would be dropped with no
        // callback.
        SdkTesting.clearLoginGuard();
        press(game, "登录");
        logInOnScreen(game, name, password);
        // Only waits for a login state to be set; each test checks for itself whether it is true.
        SdkTesting.await("login state", () -> ZSGameSDK.getInstance().getLoginState() != null);
    }

    /** On the login screen: to the account form if the phone form is shown, name, password, agreement ticked, login. */
    private static void logInOnScreen(Activity game, String name, String password) throws Exception {
        // The login screen can open on the phone form; tapping iv_change_login_type switches it to
        // the account form.
        PALoginActivity screen = started(game, PALoginActivity.class);
        if (screen.findViewById(R.id.username) == null) {
            screen.findViewById(R.id.iv_change_login_type).performClick();
        }
        ((TextView) screen.findViewById(R.id.username)).setText(name);
        ((TextView) screen.findViewById(R.id.passEdit)).setText(password);
        // The agreement must already be ticked when the screen opens; this step checks that and
        // does not tick it.
        assertTrue("agreement ticked", screen.findViewById(R.id.iv_agree).isSelected());
        screen.findViewById(R.id.login).performClick();
    }

    /**
     * What the H5 cashier page does in a browser: the signed order is posted to the billing
     * stand-in, which keeps it unpaid, and its button reports it unpaid through the page bridge.
     */
    private Map<String, String> leaveH5CashierUnpaid(ShareWebActivity page) throws Exception {
        // The page's intent holds the billing URL and the signed order, read here as link_type_val
        // and crc_link_type_val.
        IntentDateBean target = (IntentDateBean) page.getIntent().getSerializableExtra(ShareWebActivity.KEY_INTENTDATE);
        // The signed order is posted as the request body, as the page would in a browser. A 200
        // answer means billing stored the order.
        HttpURLConnection post = (HttpURLConnection) new URL(target.getLink_type_val()).openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(target.getCrc_link_type_val().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        // The first order stored is the one just posted, and billing keeps it unpaid.
        Map<String, String> order = server.orders().get(0);
        assertEquals("unpaid", order.get("status"));
        WebView web = ((LJWebView) page.findViewById(R.id.web)).getWebView();
        // The page bridge is fetched from the WebView under LJWebView's interface name and called
        // by reflection, as the page's script would call it.
        Object bridge = shadowOf(web).getJavascriptInterface(LJWebView.JS_INTERFACE_NAME);
        bridge.getClass().getMethod("payResult", int.class, int.class, String.class, String.class)
                .invoke(bridge, 0, 0, order.get("order_no"), order.get("pay_rmb"));
        return order;
    }

    private static Dialog exitDialog() {
        // The latest dialog is taken to be the exit dialog, and it must still be showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
