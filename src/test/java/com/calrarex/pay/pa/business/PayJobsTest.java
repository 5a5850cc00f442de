/*
 * Tests PPayCenter's pay entry points from a freshly initialised SDK: the argument checks, the
 * server's age and pay rules, and the dialogs those rules can show before the native pay screen.
 * The public static helpers form a chain other tests reuse. startSdk grants permissions, resets
 * the process and starts init; initSdk waits for init to end; login registers a new account
 * through the login screen; order builds a full order for the returned open uid. Each test sets
 * its server answers before initSdk so they apply to the whole flow. Result codes are collected in
 * a list and awaited for asynchronous steps.
 */
package com.calrarex.pay.pa.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.calrarex.pay.R;
import com.calrarex.pay.callback.impl.SdkInitCallback;
import com.calrarex.pay.pa.activity.PALoginActivity;
import com.calrarex.pay.pa.activity.PANoticeDialogActivity;
import com.calrarex.pay.pa.activity.PaayActivity;
import com.calrarex.pay.pa.dialog.PerfectAccountDialog;
import com.calrarex.pay.pa.dialog.PerfectWarmDialog;
import com.calrarex.pay.pa.dto.AccountUtil;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.server.SdkServer;

/** H4 pay, through PPayCenter as the game calls it, to the result codes the game receives. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    private SdkServer server;
    private Activity game;
    /**
     * The list is synchronized because pay callbacks can arrive on another thread while await
     * polls it.
     */
    private final List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());

    @Before
    public void setUp() throws Exception {
        server = SdkTesting.startServer();
        // Every test starts from an empty policy answer and adds its own rules before init.
        server.setAnswer(SdkServer.POLICY, "{}");
    }

    @After
    public void tearDown() throws Exception {
        if (game != null) {
            // Skipped when a test failed before it created a game activity.
            PPayCenter.destroy(game);
        }
        SdkTesting.stopServer(server);
    }

    /**
     * Starts the SDK's init on a new game activity; inited[0] turns true when it ends. PPayCenter
     * starts its init at most twice a process (a count only a login before init ends resets), so
     * the count is reset first.
     */
    public static Activity startSdk(final boolean[] inited) throws Exception {
        // Granting phone-state and storage permissions up front, together with
        // useSdkPermissionRequest returning false, keeps init from stopping to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SdkTesting.newProcess();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // initConfig runs on the application before init runs on the activity.
        PPayCenter.initConfig(RuntimeEnvironment.getApplication());
        PPayCenter.init(game, new SdkInitCallback() {
            @Override
            public void onInitSuccess() {
                inited[0] = true;
            }

            @Override
            public boolean useSdkPermissionRequest() {
                return false;
            }
        });
        return game;
    }

    /** The game's activity with the SDK initialised on it */
    public static Activity initSdk() throws Exception {
        final boolean[] inited = {false};
        Activity game = startSdk(inited);
        SdkTesting.await("init", () -> inited[0]);
        return game;
    }

    /** Opens the login screen and registers a new account with its one-key register; the result arrives in result[0]. */
    public static void startLogin(Activity game, final LoginResult[] result) throws Exception {
        // with no current account login opens the screen, not the auto-login splash
        AccountUtil.getInstance(game).saveAccountData(null);
        SdkTesting.clearLoginGuard();
        PPayCenter.login(game, r -> result[0] = r);
        // The login screen is recorded as started from the game activity and is then built by hand
        // from that intent.
        SdkTesting.await("login screen", () -> shadowOf(game).peekNextStartedActivity() != null);
        PALoginActivity screen = Robolectric.buildActivity(PALoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // with no saved account at all the screen opens on its phone page
        if (screen.findViewById(R.id.onekeyRegin) == null) {
            screen.findViewById(R.id.iv_change_login_type).performClick();
        }
        screen.findViewById(R.id.onekeyRegin).performClick();
        EditText name = screen.findViewById(R.id.accountEdit);
        // Waits for the proposed account name to be filled in before finishing the registration.
        SdkTesting.await("proposed account", () -> name.getText().length() > 0);
        screen.findViewById(R.id.reginFinish).performClick();
    }

    public static LoginResult login(Activity game) throws Exception {
        final LoginResult[] result = {null};
        startLogin(game, result);
        SdkTesting.await("login result", () -> result[0] != null);
        // 1001 is the code a successful login gives the game here; any other code fails the
        // helper.
        assertEquals(1001, result[0].getCode());
        return result[0];
    }

    /** A complete order of the logged-in player */
    public static PaayArg order(int openUid) {
        PaayArg args = new PaayArg();
        args.MONEY_AMOUNT = "6";
        args.APP_ORDER_ID = "order1";
        args.APP_NAME = "示例游戏";
        args.APP_USER_ID = "r1001";
        args.APP_USER_NAME = "勇者";
        args.NOTIFY_URI = "https://game.example/pay/notify";
        args.PA_OPEN_UID = openUid;
        args.PRODUCT_ID = "diamond60";
        args.PRODUCT_NAME = "60钻石";
        args.GAME_SERVER = "一区";
        return args;
    }

    /** The activity the SDK started from the given one, opened */
    private static <T extends Activity> T opened(Activity from, Class<T> type) throws Exception {
        // Waits for a start from the given activity, then asserts it is the expected one, so a
        // different activity fails the test instead of being skipped.
        SdkTesting.await(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void payChecksItsArguments() throws Exception {
        game = initSdk();
        // With no user info set, pay refuses the first order with 1006. getUserInfo then refills
        // the user, and the order with an empty amount gets 1002. That gives the list [1006,
        // 1002], both codes arriving without an await.
        PPayCenter.setUserInfo(null);
        PPayCenter.pay(order(1), codes::add);
        PPayCenter.getUserInfo(); // fills the user from the stored account, even with none
        PaayArg noAmount = order(1);
        noAmount.MONEY_AMOUNT = "";
        PPayCenter.pay(noAmount, codes::add);
        assertEquals(Arrays.asList(1006, 1002), codes);

        String[] fields = {"MONEY_AMOUNT", "APP_ORDER_ID", "APP_NAME", "APP_USER_ID", "APP_USER_NAME", "NOTIFY_URI",
                "PA_OPEN_UID", "PRODUCT_ID", "PRODUCT_NAME", "GAME_SERVER"};
        // expected[i] is the code for blanking fields[i]; for example, an empty APP_ORDER_ID gives
        // 1005, and PA_OPEN_UID set to 0 gives 1009.
        List<Integer> expected = Arrays.asList(1002, 1005, 1004, 1006, 1007, 1008, 1009, 1010, 1011, 1014);
        codes.clear();
        for (String field : fields) {
            PaayArg args = order(1);
            Field f = PaayArg.class.getField(field);
            // PA_OPEN_UID is the only int field in the list, so it is set to 0; every other field
            // is set to an empty string.
            f.set(args, f.getType() == int.class ? (Object) 0 : (Object) "");
            PPayCenter.payv2(game, args, codes::add);
        }
        assertEquals(expected, codes);

        // With a null callback there is nowhere to send a code, so the refusal shows only as a
        // toast and the codes list stays unchanged.
        PPayCenter.payv2(game, order(1), null);
        assertEquals("参数错误:回调函数未配置", ShadowToast.getTextOfLatestToast());
        assertEquals(expected, codes);
    }

    @Test
    public void minorAccountIsRefusedWith1013AndTheNotice() throws Exception {
        // This is the rule answer under which the test expects pay to be refused with 1013 and the
        // notice to appear.
        server.setAnswer(SdkServer.RULE, "{\"play_game\": 2, \"pay_game\": 1}");
        game = initSdk();
        LoginResult player = login(game);
        PPayCenter.pay(order(player.getOpenUid()), codes::add);
        SdkTesting.await("pay result", () -> !codes.isEmpty());

        assertEquals(Arrays.asList(1013), codes);
        Intent notice = shadowOf(game).getNextStartedActivity();
        assertEquals(PANoticeDialogActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(2, notice.getIntExtra("showType", 0));
    }

    @Test
    public void payRuleForbiddingPayGives1015() throws Exception {
        server.setAnswer(SdkServer.PAY_RULE, "{\"allow_pay\": false}");
        game = initSdk();
        LoginResult player = login(game);
        PPayCenter.pay(order(player.getOpenUid()), codes::add);
        SdkTesting.await("pay result", () -> !codes.isEmpty());

        assertEquals(Arrays.asList(1015), codes);
        // 1015 arrives without any screen being started.
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }

    /** The game logs in and pays under a rule that allows paying after a warning; returns the warning */
    private Dialog payToWarning() throws Exception {
        // The warning's button and its close button both have event close, and the button leads
        // back into the pay flow.
        server.setAnswer(SdkServer.PAY_RULE, "{\"allow_pay\": true, \"pop_window\": {\"title\": \"充值提示\","
                + " \"msg\": \"请合理安排消费\", \"button_text\": \"继续充值\", \"button_event\": \"close\","
                + " \"close_btn\": true, \"close_btn_event\": \"close\"}}");
        game = initSdk();
        LoginResult player = login(game);
        PPayCenter.pay(order(player.getOpenUid()), codes::add);
        // The rule request is asynchronous, so the test waits for the warning dialog to appear.
        SdkTesting.await("warning", () -> ShadowDialog.getLatestDialog() instanceof PerfectWarmDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void payRuleWarningAsksTheServerAgainThenPays() throws Exception {
        Dialog warning = payToWarning();
        warning.findViewById(R.id.btn_commit).performClick();

        opened(game, PaayActivity.class);
        // There are two pay_rule requests: the one that raised the warning and a second one after
        // the warning is confirmed.
        assertEquals(2, server.requests("/billing/pay/pay_rule").size());
        assertFalse(warning.isShowing());
        // No code has arrived yet: the native pay screen is open, and the result will come from
        // there.
        assertTrue(codes.isEmpty());
    }

    @Test
    public void payRuleErrorGives5001() throws Exception {
        game = initSdk();
        LoginResult player = login(game);
        PaayArg noAmount = order(player.getOpenUid());
        noAmount.MONEY_AMOUNT = "0"; // the server refuses it with error 3
        PPayCenter.pay(noAmount, codes::add);
        SdkTesting.await("pay result", () -> !codes.isEmpty());

        // An error from the pay_rule request reaches the game as 5001.
        assertEquals(Arrays.asList(5001), codes);
    }

    @Test
    public void payRuleWarningAskedAgainWithoutARulePays() throws Exception {
        Dialog warning = payToWarning();
        // The second request now gets a null rule, and pay still goes on to the native screen.
        server.setAnswer(SdkServer.PAY_RULE, "null");
        warning.findViewById(R.id.btn_commit).performClick();

        opened(game, PaayActivity.class);
        assertTrue(codes.isEmpty());
    }

    @Test
    public void payRuleGuideClosedGoesOnToPay() throws Exception {
        // A perfect_guide answer shows a PerfectAccountDialog before pay; closing it with iv_close
        // continues the payment.
        server.setAnswer(SdkServer.PAY_RULE, "{\"allow_pay\": true, \"perfect_guide\": {\"show_type\": \"perfect\","
                + " \"text\": \"绑定手机\", \"sub_text\": \"保护账号安全\", \"btn_text\": \"绑定\", \"close_btn\": true,"
                + " \"btn_event\": \"close\", \"close_btn_event\": \"close\"}}");
        game = initSdk();
        LoginResult player = login(game);
        PPayCenter.pay(order(player.getOpenUid()), codes::add);
        SdkTesting.await("guide", () -> ShadowDialog.getLatestDialog() instanceof PerfectAccountDialog);
        Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.iv_close).performClick();

        opened(game, PaayActivity.class);
        assertFalse(guide.isShowing());
        assertTrue(codes.isEmpty());
    }
}
