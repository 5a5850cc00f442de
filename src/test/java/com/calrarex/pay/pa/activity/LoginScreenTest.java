/*
 * Drives the SDK's login screen end to end under Robolectric. Each test has a plain game Activity
 * call PPayCenter.login and captures the PALoginActivity intent that call starts. It builds that
 * activity from the intent, then clicks and types into its views and dialogs while a local
 * SdkServer answers the RPC calls. setUp starts the server, grants permissions, initializes the
 * SDK and clears the account stores that PrefUtil and AccountUtil keep between tests. Helpers such
 * as serverAccount and serverPhoneAccount seed the server through RPCClient before the screen
 * opens. assertLoggedIn compares the first result in the shared results list with the account
 * AccountUtil now holds.
 */
package com.calrarex.pay.pa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.callback.impl.SdkInitCallback;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.pa.business.LoginResult;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.DynamicPassRequest;
import com.calrarex.pay.pa.dto.MobileLoginRequest;
import com.calrarex.pay.pa.dto.RegisterInstantRequest;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.SdkServer;

/**
 * Login jobs L1–L8: the game calls PPayCenter.login, the player works the login screen
 * (PALoginActivity) against the server stand-in, and the game's callback gets the LoginResult.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    /**
     * A new server is started in each setUp and stopped in tearDown. Tests read its recorded
     * requests, issued codes and accounts from it.
     */
    private SdkServer server;
    private Activity game;
    /**
     * Receives every LoginResult in arrival order, because both the login in setUp and each
     * openLoginScreen register results::add. assertLoggedIn reads only index 0.
     */
    private final List<LoginResult> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Started first, so it is already running when init and login make their calls below.
        server = SdkTesting.startServer();
        server.setAnswer(SdkServer.POLICY, "{}");
        // Granted on the application before the SDK is initialized, so the SDK finds both
        // permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Stands in for the game: it launches the login screen, and its shadow records the start
        // intent that openLoginScreen reads.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        PPayCenter.initConfig(RuntimeEnvironment.getApplication());
        // A one-element array, so the anonymous callback can set a flag that the await lambda
        // reads.
        final boolean[] inited = {false};
        // The game of an earlier test has closed (destroy). A login before init has finished
        // starts init again whatever its retry count (two attempts per process).
        PPayCenter.destroy();
        PPayCenter.init(game, new SdkInitCallback() {
            @Override
            public void onInitSuccess() {
                inited[0] = true;
            }
        });
        // Issued while init is still running, which is the case the comment above describes.
        PPayCenter.login(game, results::add);
        // Tests start only after onInitSuccess has set the flag.
        SdkTesting.await("init", () -> inited[0]);
        // No saved accounts and nobody logged in (the stores are singletons kept between tests).
        PrefUtil.getInstance(game).setAllAccountHistory(new HashMap<String, AccountBean>());
        PrefUtil.getInstance(game).setLastAccount(null);
        // Clears the current logged-in account, which assertLoggedIn reads back after each login.
        AccountUtil.getInstance(game).saveAccountData(null);
    }

    @After
    public void tearDown() throws Exception {
        SdkTesting.stopServer(server);
    }

    // ------------------------------------------------------------------ the jobs

    /** L2: last login by phone opens the saved-account picker; the player picks another saved account. */
    @Test
    public void savedAccountPickerReLogin() throws Exception {
        serverAccount("player02", "secret02", "");
        // The phone account is passed as last, so saveHistory makes it the last account. Its
        // masked number fills the name field: 13800000001 shows as 138****0001, keeping the first
        // three and last four digits.
        saveHistory(phoneAccount("13800000001", "123456"), account("player02", "secret02"));
        PALoginActivity screen = openLoginScreen();
        AutoCompleteTextView names = screen.findViewById(R.id.username);
        assertEquals("138****0001  最近", names.getText().toString());
        // Fires the field's item-click listener at player02's row, as a tap in the drop-down
        // would.
        pick(names, "player02");
        click(screen, R.id.login);

        assertLoggedIn("player02");
        // The picked account replaces the phone account as the last account.
        assertEquals("player02", PrefUtil.getInstance(game).getLastAccount().getAccount());
    }

    /** L3: the delete icon of a drop-down row, confirmed, removes that saved account. */
    @Test
    public void deleteSavedAccount() throws Exception {
        // Only player01 exists on the server, since player02 is deleted before any login.
        serverAccount("player01", "secret01", "");
        saveHistory(account("player01", "secret01"), account("player02", "secret02"));
        PALoginActivity screen = openLoginScreen();
        AutoCompleteTextView names = screen.findViewById(R.id.username);
        ListAdapter rows = names.getAdapter();
        // Builds player02's row through the adapter, with the field's parent as the row parent,
        // and taps that row's delete icon.
        click(rows.getView(position(rows, "player02"), null, (ViewGroup) names.getParent()), R.id.dellAccount);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("您确定删除账号player02?", text(alert, R.id.tv_content));
        // The right-hand button confirms the deletion.
        click(alert, R.id.btn_right);

        assertEquals(Collections.singleton("player01"), PrefUtil.getInstance(game).getAllAccountHistory().keySet());
        // A count of 1 shows that the drop-down's adapter was rebuilt, not only the stored
        // history.
        assertEquals(1, names.getAdapter().getCount());
        click(screen, R.id.login);
        assertLoggedIn("player01");
    }

    /** L4: one-key register takes the name and password the server proposes, registers and logs in. */
    @Test
    public void oneKeyRegister() throws Exception {
        PALoginActivity screen = openLoginScreen();
        // The screen opens on the phone form; this control switches to the account form.
        click(screen, R.id.iv_change_login_type);
        click(screen, R.id.onekeyRegin);
        // The proposed name arrives from the server asynchronously, so the test waits until
        // accountEdit is filled before reading it.
        SdkTesting.await("proposed account", () -> text(screen, R.id.accountEdit).length() > 0);
        String name = text(screen, R.id.accountEdit);
        click(screen, R.id.reginFinish);

        assertLoggedIn(name);
        assertTrue(server.hasAccount(name));
    }

    /** L5: a new phone number gets a code, the code screen logs it in; the player skips the password. */
    @Test
    public void phoneCodeLogin() throws Exception {
        PALoginActivity screen = openLoginScreen();
        Dialog setPassword = sendCodeAndTypeIt(screen, "13800000002");
        assertEquals("验证码已发送至 138****0002", text(screen, R.id.tv_phone_number));
        // Closing the set-password dialog without a password still completes the login.
        click(setPassword, R.id.iv_close);

        assertLoggedIn("13800000002");
    }

    /** L6: after a new number's code login, the first password is set and the login completes. */
    @Test
    public void firstPasswordAfterPhoneLogin() throws Exception {
        PALoginActivity screen = openLoginScreen();
        Dialog setPassword = sendCodeAndTypeIt(screen, "13800000006");
        type(setPassword, R.id.passEdit, "newpass6");
        type(setPassword, R.id.et_passEdit, "newpass6");
        click(setPassword, R.id.startGame);

        assertLoggedIn("13800000006");
        // Reads the new_password parameter of the first set_password request the server recorded.
        assertEquals("newpass6", server.requests("/account/user/set_password").get(0).get("new_password"));
        // The saved history stores the new password under the phone number's key.
        assertEquals("newpass6", PrefUtil.getInstance(game).getAllAccountHistory().get("13800000006").getPass());
    }

    /** L7: forgot password: code, identity check, new password, back to the form, log in with it. */
    @Test
    public void forgotPassword() throws Exception {
        serverPhoneAccount("13800000007");
        PALoginActivity screen = openLoginScreen();
        click(screen, R.id.iv_change_login_type);
        click(screen, R.id.forgetPass);
        type(screen, R.id.phone, "13800000007");
        // The forgot-password page has its own get-code button and code field ids.
        typeNewCode(screen, "13800000007", R.id.verificationCodeGet, R.id.verifyCode);
        click(screen, R.id.verify);
        SdkTesting.await("new password screen", () -> screen.findViewById(R.id.newPass1) != null);
        type(screen, R.id.newPass1, "reset123");
        type(screen, R.id.newPass2, "reset123");
        click(screen, R.id.finishResetPass);
        // After the reset succeeds the screen returns to the login form, where the new password is
        // then used.
        SdkTesting.await("login form", () -> screen.findViewById(R.id.login) != null);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.username, "13800000007");
        type(screen, R.id.passEdit, "reset123");
        click(screen, R.id.login);
        assertLoggedIn("13800000007");
    }

    /** L8: find forgotten accounts: used on this device, bound to a phone, used on a typed IMEI. */
    @Test
    public void findForgottenAccount() throws Exception {
        // The two accounts have different IMEIs. Only player08 matches the device, so other009 can
        // be found only by typing its IMEI.
        serverAccount("player08", "secret08", "860000000000008");
        serverAccount("other009", "secret09", "860000000000009");
        serverPhoneAccount("13800000008");
        PALoginActivity screen = openLoginScreen();
        // Set after the screen opens but before forgetAccount, which is the step that reads it.
        PPayCenter.setImei("860000000000008"); // a device whose IMEI can be read
        click(screen, R.id.iv_change_login_type);
        click(screen, R.id.forgetPass);
        click(screen, R.id.forgetAccount);
        assertAccountList(screen, "本机曾登录过的帐号", "登录名:player08");

        click(screen, R.id.phone);
        type(screen, R.id.phoneEdit, "13800000008");
        // The phone tab uses different button and field ids from the forgot-password page.
        typeNewCode(screen, "13800000008", R.id.verityCodeButn, R.id.verifyCodeEdit);
        click(screen, R.id.findAccount);
        assertAccountList(screen, "曾经绑定过的AB游戏帐号", "登录名:13800000008");

        click(screen, R.id.imei);
        // On the IMEI tab the four-digit captcha is shown as the text of verityCodeButn. The test
        // waits for it, then types it back into verifyCode.
        SdkTesting.await("captcha", () -> text(screen, R.id.verityCodeButn).matches("\\d{4}"));
        type(screen, R.id.imeiNumber, "860000000000009");
        type(screen, R.id.verifyCode, text(screen, R.id.verityCodeButn));
        click(screen, R.id.findAccount);
        assertAccountList(screen, "IMEI码找回帐号", "登录名:other009");
    }

    // ------------------------------------------------------------------ the rules they rest on

    /** The account and phone forms refuse without the agreement or with empty fields, and send nothing. */
    @Test
    public void formsRefuseWithoutAgreementOrFields() throws Exception {
        PALoginActivity screen = openLoginScreen();
        type(screen, R.id.phoneEdit, "13800000009");
        click(screen, R.id.startGame);
        assertEquals("请先阅读并同意协议政策", ShadowToast.getTextOfLatestToast());
        // Ticks the agreement, so the next refusal is for the empty number.
        click(screen, R.id.iv_agree);
        type(screen, R.id.phoneEdit, "");
        click(screen, R.id.startGame);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());

        click(screen, R.id.iv_change_login_type);
        type(screen, R.id.username, "player01");
        type(screen, R.id.passEdit, "secret01");
        // The agreement ticked on the phone form is still ticked here, so this tap unticks it. The
        // two forms therefore share one agreement state.
        click(screen, R.id.iv_agree);
        click(screen, R.id.login);
        assertEquals("请先阅读并同意协议政策", ShadowToast.getTextOfLatestToast());
        // Ticked again, so only the empty password is left to refuse.
        click(screen, R.id.iv_agree);
        type(screen, R.id.passEdit, "");
        click(screen, R.id.login);
        assertEquals("请正确填写账号、密码", ShadowToast.getTextOfLatestToast());

        // No request recorded on either path shows that the refusals happen before any RPC.
        assertTrue(server.requests("/account/sms/dynamic_pass").isEmpty());
        assertTrue(server.requests("/account/user/login").isEmpty());
    }

    /** One-key register checks the name (no phone-like number, characters, 1–12) and the password (6–16). */
    @Test
    public void oneKeyRegisterChecksNameAndPassword() throws Exception {
        PALoginActivity screen = openLoginScreen();
        click(screen, R.id.iv_change_login_type);
        click(screen, R.id.onekeyRegin);
        SdkTesting.await("proposed account", () -> text(screen, R.id.accountEdit).length() > 0);

        // Eleven digits, all numeric.
        assertRegisterRefused(screen, "13800000000", "secret01", "帐号不能为十一位纯数字");
        // The space is outside the allowed character set.
        assertRegisterRefused(screen, "player 01", "secret01", "用户名为中文/字母/数字/下划线\n请检查后重新输入");
        // Thirteen characters, one over the limit of 12.
        assertRegisterRefused(screen, "player0123456", "secret01", "用户名为1~12个字符，中文为2个字符\n请检查后重新输入");
        // Five characters, one under the minimum of 6.
        assertRegisterRefused(screen, "player01", "12345", "密码格式有误，输入6至16位字母或数字");
        // The hyphen is neither a letter nor a digit.
        assertRegisterRefused(screen, "player01", "secret-01", "密码格式有误，输入6至16位字母或数字");
        assertRegisterRefused(screen, "player01", "", "请正确填写账号、密码");
        assertTrue(server.requests("/account/user/register").isEmpty());
    }

    /** A wrong password is refused with the server's message; the form keeps what was typed, nothing is saved. */
    @Test
    public void wrongPasswordFails() throws Exception {
        serverAccount("player01", "secret01", "");
        PALoginActivity screen = openLoginScreen();
        click(screen, R.id.iv_change_login_type);
        type(screen, R.id.username, "player01");
        type(screen, R.id.passEdit, "wrong001");
        click(screen, R.id.login);

        // The toast carries the server's refusal, so the test waits for it instead of asserting at
        // once.
        SdkTesting.await("refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("player01", text(screen, R.id.username));
        assertEquals("wrong001", text(screen, R.id.passEdit));
        assertTrue(results.isEmpty());
        assertTrue(PrefUtil.getInstance(game).getAllAccountHistory().isEmpty());
        // The screen stays open for another attempt.
        assertFalse(screen.isFinishing());
    }

    /** A wrong SMS code is refused on the code screen; no account is made. */
    @Test
    public void wrongSmsCodeFails() throws Exception {
        PALoginActivity screen = openLoginScreen();
        click(screen, R.id.iv_agree);
        type(screen, R.id.phoneEdit, "13800000005");
        click(screen, R.id.startGame);
        SdkTesting.await("code screen", () -> screen.findViewById(R.id.vcv_view) != null);
        // Types a code of the right length that differs from the issued one in its first digit.
        typeCode(screen, wrong(server.lastCode("13800000005")));

        SdkTesting.await("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The code screen is still shown after the refusal.
        assertNotNull(screen.findViewById(R.id.vcv_view));
        assertTrue(results.isEmpty());
        assertFalse(server.hasAccount("13800000005"));
    }

    /** Forgot password refuses a wrong code, then checks the new password's length and its repeat. */
    @Test
    public void forgotPasswordRefusesWrongCodeAndBadNewPassword() throws Exception {
        serverPhoneAccount("13800000004");
        PALoginActivity screen = openLoginScreen();
        click(screen, R.id.iv_change_login_type);
        click(screen, R.id.forgetPass);
        type(screen, R.id.phone, "13800000004");
        // The issued code is kept so that a wrong variant can be typed first and the real one
        // after it.
        String code = typeNewCode(screen, "13800000004", R.id.verificationCodeGet, R.id.verifyCode);
        type(screen, R.id.verifyCode, wrong(code));
        click(screen, R.id.verify);
        SdkTesting.await("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(screen, R.id.verifyCode, code);
        click(screen, R.id.verify);
        SdkTesting.await("new password screen", () -> screen.findViewById(R.id.newPass1) != null);
        assertNewPasswordRefused(screen, "", "", "密码不能为空");
        // Five characters, under the minimum.
        assertNewPasswordRefused(screen, "reset", "reset", "密码长度为6-16位");
        // Seventeen characters, over the maximum of 16.
        assertNewPasswordRefused(screen, "reset1234567890ab", "reset1234567890ab", "密码长度为6-16位");
        assertNewPasswordRefused(screen, "reset123", "reset124", "密码输入不一致");
        // None of the refused forms reached the server.
        assertTrue(server.requests("/account/user/reset_password").isEmpty());
    }

    /** The "返回登录" controls of the one-key register and IMEI screens go back to the login form. */
    @Test
    public void backToLoginControls() throws Exception {
        PALoginActivity screen = openLoginScreen();
        click(screen, R.id.iv_change_login_type);
        click(screen, R.id.onekeyRegin);
        click(screen, R.id.backlogin);
        assertNotNull(screen.findViewById(R.id.login));
        // The register page is opened again from the login form, this time to leave it by the
        // other control.
        click(screen, R.id.onekeyRegin);
        click(screen, R.id.accountlogin);
        assertNotNull(screen.findViewById(R.id.login));

        click(screen, R.id.forgetPass);
        click(screen, R.id.forgetAccount);
        // The account list must be showing before its IMEI tab can be tapped.
        SdkTesting.await("account list", () -> screen.findViewById(R.id.accountListview) != null);
        click(screen, R.id.imei);
        click(screen, R.id.backlogin);
        assertNotNull(screen.findViewById(R.id.login));
    }

    // ------------------------------------------------------------------ shared steps

    /** The game's login call; the login screen it starts, as the system would create it. */
    private PALoginActivity openLoginScreen() throws Exception {
        SdkTesting.clearLoginGuard();
        PPayCenter.login(game, results::add);
        final Intent[] started = {null};
        // getNextStartedActivity removes the intent from the game's queue. The assignment inside
        // the lambda keeps the intent that ended the wait.
        SdkTesting.await("login screen", () -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(PALoginActivity.class.getName(), started[0].getComponent().getClassName());
        // Built from that exact intent, so whatever the SDK put in it reaches the screen. setup()
        // takes it through create, start and resume.
        return Robolectric.buildActivity(PALoginActivity.class, started[0]).setup().get();
    }

    /** The game got 1001 with the uid and token of the account now saved as logged in. */
    private void assertLoggedIn(String account) throws Exception {
        SdkTesting.await("login result", () -> !results.isEmpty());
        LoginResult result = results.get(0);
        // Only the code 1001 counts as a login here.
        assertEquals(1001, result.getCode());
        AccountBean current = AccountUtil.getInstance(game).getAccountData();
        assertEquals(account, current.getAccount());
        assertEquals(current.getUid(), result.getOpenUid());
        assertEquals(current.getToken(), result.getToken());
        // Without this check, a zero uid and an empty token on both sides would pass the two
        // equality checks above.
        assertTrue(result.getOpenUid() > 0 && !result.getToken().isEmpty());
    }

    /** Phone screen: agreement, number, send; the code from the server typed into the code screen; the set-password dialog. */
    private Dialog sendCodeAndTypeIt(PALoginActivity screen, String mobile) throws Exception {
        // The phone form refuses without the agreement, so it is ticked first.
        click(screen, R.id.iv_agree);
        type(screen, R.id.phoneEdit, mobile);
        click(screen, R.id.startGame);
        SdkTesting.await("code screen", () -> screen.findViewById(R.id.vcv_view) != null);
        typeCode(screen, server.lastCode(mobile));
        // Both conditions are needed, so an earlier dialog without et_passEdit does not end the
        // wait.
        SdkTesting.await("set-password dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_passEdit) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps "get code", waits for the server to issue a new one and types it. */
    private String typeNewCode(Activity screen, String mobile, int getCode, int codeField) throws Exception {
        // Remembers the previous code so the wait ends only on a newly issued one. It is null
        // before the first request, which the null check in the wait covers.
        String before = server.lastCode(mobile);
        click(screen, getCode);
        SdkTesting.await("code sent", () -> server.lastCode(mobile) != null && !server.lastCode(mobile).equals(before));
        SdkTesting.awaitAnswers();  // its toast comes before the toasts of what follows
        type(screen, codeField, server.lastCode(mobile));
        // Returned so that callers can derive a wrong code from it.
        return server.lastCode(mobile);
    }

    private void assertAccountList(Activity screen, String title, String... rows) throws Exception {
        // The three find-account modes share accountListview. The title is compared too, so the
        // wait ends on the mode asked for.
        SdkTesting.await(title, () -> screen.findViewById(R.id.accountListview) != null && title.equals(text(screen, R.id.titleText)));
        ListView list = screen.findViewById(R.id.accountListview);
        List<String> names = new ArrayList<>();
        // Builds each row view and reads its name field. A null adapter yields an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name)).getText().toString());
        }
        assertEquals(Arrays.asList(rows), names);
    }

    /**
     * Assumes the refusal toast is shown during the click itself, because nothing is awaited
     * before it is read.
     */
    private static void assertRegisterRefused(Activity screen, String name, String pass, String message) {
        type(screen, R.id.accountEdit, name);
        type(screen, R.id.passEdit, pass);
        click(screen, R.id.reginFinish);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static void assertNewPasswordRefused(Activity screen, String pass, String again, String message) {
        type(screen, R.id.newPass1, pass);
        type(screen, R.id.newPass2, again);
        click(screen, R.id.finishResetPass);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /**
     * performClick returns true only when a click listener is set, so a control with no handler
     * fails the test.
     */
    private static void click(Activity screen, int id) {
        assertTrue(screen.findViewById(id).performClick());
    }

    private static void click(Dialog dialog, int id) {
        assertTrue(dialog.findViewById(id).performClick());
    }

    private static void click(View view, int id) {
        assertTrue(view.findViewById(id).performClick());
    }

    /**
     * Sets the text directly: text watchers run, but no key events are sent.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Types a code into the code screen's boxes, one digit each. */
    private static void typeCode(Activity screen, String code) {
        // The boxes are expected to be the view's children, one per digit, in order.
        ViewGroup boxes = screen.findViewById(R.id.vcv_view);
        for (int i = 0; i < code.length(); i++) {
            ((TextView) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    /** Another code of the same length. */
    private static String wrong(String code) {
        // Adds one to the first digit and wraps 9 to 0, keeping the rest. For example, 4821
        // becomes 5821 and 9821 becomes 0821.
        return (code.charAt(0) == '9' ? "0" : String.valueOf(code.charAt(0) - '0' + 1)) + code.substring(1);
    }

    private static int position(ListAdapter rows, String name) {
        for (int i = 0; i < rows.getCount(); i++) {
            // Matches on getItem, so the drop-down's items must equal the account name strings.
            if (name.equals(rows.getItem(i))) {
                return i;
            }
        }
        throw new AssertionError(name + " is not in the drop-down");
    }

    /** The player taps that name's row in the drop-down. */
    private static void pick(AutoCompleteTextView names, String name) {
        int at = position(names.getAdapter(), name);
        // Calls the listener directly, with a null parent and view and the position doubling as
        // the id. The listener can use only the position.
        names.getOnItemClickListener().onItemClick(null, null, at, at);
    }

    private static AccountBean account(String name, String pass) {
        AccountBean bean = new AccountBean();
        bean.setAccount(name);
        bean.setUserName(name);
        bean.setPass(pass);
        bean.setAccount_type(1);
        // Stamped with the current time, as a fresh login would be.
        bean.setLastLoginTime(System.currentTimeMillis());
        return bean;
    }

    private static AccountBean phoneAccount(String mobile, String code) {
        // Starts from a named account with an empty password, then overrides the type and adds the
        // phone fields.
        AccountBean bean = account(mobile, "");
        bean.setMobile(mobile);
        bean.setPhoneCode(code);
        bean.setFromPhone(true);
        bean.setAccount_type(3);
        return bean;
    }

    /** What earlier logins left on the device: the history, the last one first. */
    private void saveHistory(AccountBean last, AccountBean... others) {
        // A HashMap keeps no order, so the last one first is expressed only through
        // setLastAccount.
        Map<String, AccountBean> history = new HashMap<>();
        history.put(last.getAccount(), last);
        for (AccountBean other : others) {
            history.put(other.getAccount(), other);
        }
        PrefUtil.getInstance(game).setAllAccountHistory(history);
        PrefUtil.getInstance(game).setLastAccount(last);
    }

    /** An account registered on the server, from the device with that IMEI. */
    private void serverAccount(String name, String pass, String imei) throws Exception {
        RegisterInstantRequest request = new RegisterInstantRequest();
        request.setAccount(name);
        request.setPassword(pass);
        request.setAppKey(PPayCenter.getAppKey());
        request.setImei(imei);
        final boolean[] done = {false};
        // Done sets the flag on success or failure alike, so the hasAccount assertion is what
        // catches a failed registration.
        RPCClient.registerInstant(request, new Done(done));
        SdkTesting.await("account on the server", () -> done[0]);
        assertTrue(server.hasAccount(name));
    }

    /** An account the server made for a phone number at its first code login. */
    private void serverPhoneAccount(String mobile) throws Exception {
        DynamicPassRequest code = new DynamicPassRequest();
        code.setMobile(mobile);
        code.setAppKey(PPayCenter.getAppKey());
        final boolean[] sent = {false};
        // The server must issue a code first, because the login below sends that code as its
        // password.
        RPCClient.getDynamicPass(code, new Done(sent));
        SdkTesting.await("code", () -> sent[0]);
        MobileLoginRequest login = new MobileLoginRequest();
        login.setMobile(mobile);
        login.setPassword(server.lastCode(mobile));
        login.setAppKey(PPayCenter.getAppKey());
        final boolean[] done = {false};
        // The first code login for a number creates its account on the server.
        RPCClient.mobileRegisterLogin(login, new Done(done));
        SdkTesting.await("phone account on the server", () -> done[0]);
        assertTrue(server.hasAccount(mobile));
    }

    @SuppressWarnings("rawtypes")
    private static final class Done implements HttpCallback {
        private final boolean[] done;

        Done(boolean[] done) {
            this.done = done;
        }

        @Override
        public void onSuccess(Object result) {
            done[0] = true;
        }

        @Override
        public void onFailed(Exception ex) {
            done[0] = true;
        }
    }
}
