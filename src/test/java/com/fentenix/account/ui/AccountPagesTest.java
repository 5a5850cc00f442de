/*
 * Drives the account pages (register, retrieve password, modify password) in Robolectric over a
 * GameActivity, against a local SdkServer. Each test opens a page with AuthManager.show and fills
 * its fields through the root view AuthManager holds. It clicks buttons that must be enabled and
 * waits through SdkTesting.await for countdowns, page changes, toasts and the callback. setUp has
 * a fixed order: server, SDK reset, new process, permissions, then the activity, whose init is
 * awaited. Most flows end by calling RPCClient.login directly, to see whether the server accepts
 * or refuses the password that was set.
 */
package com.fentenix.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountCommonResponse;
import com.calrarex.pay.pa.dto.LoginRequest;
import com.calrarex.pay.pa.dto.LoginResponse;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.testing.SdkTesting;
import com.example.game.GameActivity;
import com.fentenix.interfaces.bean.RegisterBean;
import com.fentenix.interfaces.callback.IAuthCallback;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

import stub.server.SdkServer;

/** X1: the account pages, opened over the game with AuthManager.show, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    /**
     * Started anew in each setUp; tests read the codes it issued (lastCode) and the requests it
     * recorded (requests) from it.
     */
    private SdkServer server;
    private Activity game;
    /** "ok" with the bean, or "cancel": what the pages' callback was told. */
    private final AtomicReference<String> result = new AtomicReference<>();
    /**
     * Written only by onSuccess and never cleared by open, so it holds the bean of the latest
     * success.
     */
    private RegisterBean resultBean;

    @Before
    public void setUp() throws Exception {
        server = SdkTesting.startServer();
        server.setAnswer(SdkServer.POLICY, "{}");
        // The SDK singleton is reset before the new process and before the activity is built, so
        // the init awaited below belongs to this test.
        ZSGameSDK.getInstance().reset();
        // A fresh process: PPayCenter starts init at most twice per process and this run keeps
        // its statics from earlier tests.
        SdkTesting.newProcess();
        // Granted before the activity is built, so they are already held when the activity's setup
        // runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // A null init state means init has not answered yet; once it is set, it must be TRUE, or
        // setUp fails.
        SdkTesting.await("init", () -> ZSGameSDK.getInstance().getInitState() != null);
        assertEquals(Boolean.TRUE, ZSGameSDK.getInstance().getInitState());
    }

    @After
    public void tearDown() throws Exception {
        // Closes any page a test left open, then stops the server.
        AuthManager.getInstance().dismiss();
        SdkTesting.stopServer(server);
    }

    @Test
    public void registerSetsThePasswordOfANewPhoneAccount() throws Exception {
        open(AuthManager.PAGE_REGISTER, null);
        type(R.id.et_register_ui_input_phone_number, "13800000001");
        click(R.id.tv_register_ui_verification_code);
        // The button turns disabled once the code request is answered; only then does lastCode
        // have a code to read.
        awaitCountdown(R.id.tv_register_ui_verification_code);
        // The code click also reports a "register_get_code" event to /lb/stat/act; it is awaited
        // because it may arrive after the countdown starts.
        SdkTesting.await("click event", () -> server.requests("/lb/stat/act").stream()
                .anyMatch(r -> "register_get_code".equals(r.get("event"))));

        type(R.id.et_register_ui_input_verification_code, server.lastCode("13800000001"));
        click(R.id.tv_register_ui_next_step);
        awaitVisible(R.id.rl_set_new_password_layout);

        // Two different passwords: refused before any request.
        type(R.id.et_set_new_password_ui_input_password, "abc123");
        type(R.id.et_set_new_password_ui_input_confirm_password, "abc124");
        click(R.id.tv_set_new_password_ui_submit);
        // The mismatch is caught on the page: the toast is shown and no set_password request
        // reaches the server.
        assertEquals(game.getString(R.string.ipay_ui_new_old_pwd_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("/account/user/set_password").isEmpty());

        type(R.id.et_set_new_password_ui_input_confirm_password, "abc123");
        click(R.id.tv_set_new_password_ui_submit);
        awaitResult("ok");
        // The bean handed to onSuccess carries the password that was typed.
        assertEquals("abc123", resultBean.getPwd());
        // A real login against the server proves the account and password were stored, not just
        // reported by the page.
        assertLogin("13800000001", "abc123", true);
    }

    @Test
    public void retrieveSetsANewPasswordAfterTheCode() throws Exception {
        // The account is created through the register page first, so the retrieve flow works on a
        // known account.
        registerPhone("13800000002", "abc123");

        open(AuthManager.PAGE_RETRIEVE_PASSWORD, null);
        type(R.id.et_retrieve_password_ui_input_phone_number, "13800000002");
        click(R.id.tv_retrieve_password_ui_verification_code);
        awaitCountdown(R.id.tv_retrieve_password_ui_verification_code);
        String code = server.lastCode("13800000002");

        // A wrong code: the server's refusal is shown and the page stays.
        type(R.id.et_retrieve_password_ui_input_verification_code, code.equals("000000") ? "111111" : "000000");
        click(R.id.tv_retrieve_password_ui_next_step);
        // The toast text is the server's refusal; the page must stay on the retrieve layout
        // afterwards.
        SdkTesting.await("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, view(R.id.rl_retrieve_password_layout).getVisibility());

        type(R.id.et_retrieve_password_ui_input_verification_code, code);
        click(R.id.tv_retrieve_password_ui_next_step);
        awaitVisible(R.id.rl_set_new_password_layout);
        type(R.id.et_set_new_password_ui_input_password, "new456");
        type(R.id.et_set_new_password_ui_input_confirm_password, "new456");
        click(R.id.tv_set_new_password_ui_submit);
        awaitResult("ok");
        assertLogin("13800000002", "new456", true);
    }

    @Test
    public void modifyChecksTheOldPasswordThenSetsTheNewOne() throws Exception {
        registerPhone("13800000003", "abc123");

        // The modify page is given the account as its account argument, so only the old password
        // is typed.
        open(AuthManager.PAGE_MODIFY_PASSWORD, "13800000003");
        type(R.id.et_modify_password_ui_input_password, "wrong1");
        click(R.id.tv_modify_password_ui_confirm);
        SdkTesting.await("refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, view(R.id.rl_modify_password_layout).getVisibility());

        type(R.id.et_modify_password_ui_input_password, "abc123");
        click(R.id.tv_modify_password_ui_confirm);
        awaitVisible(R.id.rl_set_new_password_layout);
        type(R.id.et_set_new_password_ui_input_password, "new789");
        type(R.id.et_set_new_password_ui_input_confirm_password, "new789");
        click(R.id.tv_set_new_password_ui_submit);
        awaitResult("ok");
        assertLogin("13800000003", "new789", true);
        // After the change, the old password must be refused.
        assertLogin("13800000003", "abc123", false);

        // Cancel closes the pages.
        open(AuthManager.PAGE_MODIFY_PASSWORD, "13800000003");
        click(R.id.tv_modify_password_ui_cancel);
        // Cancel is checked without waiting: the callback and the closing both happen inside the
        // click.
        assertEquals("cancel", result.get());
        assertNull(AuthManager.getInstance().getRootView());
    }

    /** A phone account with a password, made through the register page. */
    private void registerPhone(String phone, String password) throws Exception {
        open(AuthManager.PAGE_REGISTER, null);
        type(R.id.et_register_ui_input_phone_number, phone);
        click(R.id.tv_register_ui_verification_code);
        awaitCountdown(R.id.tv_register_ui_verification_code);
        type(R.id.et_register_ui_input_verification_code, server.lastCode(phone));
        click(R.id.tv_register_ui_next_step);
        awaitVisible(R.id.rl_set_new_password_layout);
        type(R.id.et_set_new_password_ui_input_password, password);
        type(R.id.et_set_new_password_ui_input_confirm_password, password);
        click(R.id.tv_set_new_password_ui_submit);
        awaitResult("ok");
    }

    private void open(int page, String account) {
        // Cleared so that awaitResult waits for this page's answer and not one left by an earlier
        // open.
        result.set(null);
        AuthManager.show(game, page, account, new IAuthCallback() {
            @Override
            public void onSuccess(RegisterBean bean) {
                resultBean = bean;
                result.set("ok");
            }

            @Override
            public void onCancel() {
                result.set("cancel");
            }
        });
    }

    /**
     * onFailed stores nothing, so a failed request leaves answer null and the wait below does not
     * end with an answer.
     */
    private void assertLogin(String account, String password, boolean accepted) throws Exception {
        LoginRequest request = new LoginRequest();
        request.setAccount(account);
        request.setPassword(password);
        AtomicReference<AccountCommonResponse<LoginResponse>> answer = new AtomicReference<>();
        RPCClient.login(request, new HttpCallback<AccountCommonResponse<LoginResponse>>() {
            @Override
            public void onSuccess(AccountCommonResponse<LoginResponse> response) {
                answer.set(response);
            }

            @Override
            public void onFailed(Exception ex) {
            }
        });
        SdkTesting.await("login answer", () -> answer.get() != null);
        // Compares the data's isIs_success flag with the expected acceptance.
        assertEquals(accepted, answer.get().getData().isIs_success());
    }

    private View view(int id) {
        // Every lookup goes through AuthManager's current root view; once the pages close it is
        // null and the lookup fails with "pages closed".
        View root = AuthManager.getInstance().getRootView();
        assertNotNull("pages closed", root);
        return root.findViewById(id);
    }

    /**
     * Sets the text directly, without key events.
     */
    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** Clicks a button the page has enabled. */
    private void click(int id) {
        View button = view(id);
        // A disabled button fails the test, with its resource entry name in the message, instead
        // of being clicked silently.
        assertTrue("enabled: " + button.getResources().getResourceEntryName(id), button.isEnabled());
        button.performClick();
    }

    private void awaitVisible(int id) throws Exception {
        // The resource entry name of the view serves as the wait's label.
        SdkTesting.await(game.getResources().getResourceEntryName(id),
                () -> view(id).getVisibility() == View.VISIBLE);
    }

    /** The code was sent: the button counts down to the next one. */
    private void awaitCountdown(int id) throws Exception {
        // The countdown is detected only as the button becoming disabled.
        SdkTesting.await("code sent", () -> !view(id).isEnabled());
    }

    private void awaitResult(String expected) throws Exception {
        // Waits for any answer, then checks that it is the expected one, so an unexpected cancel
        // fails at once.
        SdkTesting.await("result", () -> result.get() != null);
        assertEquals(expected, result.get());
    }
}
