/*
 * Tests the accounts that PrefUtil saves and the tourist password that tourist login derives,
 * going through their real callers. setUp clears PrefUtil's static instance so that each test
 * binds it to the current application. It also keeps the raw preference file, so the tests can
 * inspect what was actually written. One test writes accounts and reads back both the stored
 * strings and the decoded accounts. The other runs two tourist logins against SdkServer and
 * compares their passwords and open uids.
 */
package com.calrarex.pay.pa.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.pa.business.LoginResult;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.controller.LoginController;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.testing.SdkTesting;
import com.example.game.GameActivity;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stub.server.SdkServer;

/** The saved accounts (AESUtils over PapaCore) and the tourist password (PapaCore.encode), through their callers. */
@RunWith(RobolectricTestRunner.class)
public class AccountStorageTest {

    /**
     * The application whose preference file PrefUtil writes to.
     */
    private Application app;
    /**
     * The same preference file PrefUtil uses, opened directly so the tests can read or overwrite
     * raw values.
     */
    private SharedPreferences stored;

    @Before
    public void setUp() {
        // A fresh process: PrefUtil keeps the preferences of the first context it was given.
        ReflectionHelpers.setStaticField(PrefUtil.class, "prefUtil", null);
        app = RuntimeEnvironment.getApplication();
        // The file name must be the one PrefUtil writes to, or the raw reads below would see
        // nothing.
        stored = app.getSharedPreferences("papa_paay_shared_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Encrypted values carry the #isEncrypted# suffix and hide the account name. Plain JSON is
     * still readable. A marked value that does not decode gives null.
     */
    @Test
    public void savedAccountsAreEncryptedAndReadBack() {
        PrefUtil prefs = PrefUtil.getInstance(app);
        AccountBean bean = new AccountBean();
        bean.setAccount("player1");
        bean.setPass("secret-pass");
        Map<String, AccountBean> history = new HashMap<>();
        history.put("player1", bean);
        prefs.setLastAccount(bean);
        prefs.setAllAccountHistory(history);

        // The last account as it is stored, read without PrefUtil.
        String last = stored.getString("pa_last_account", "");
        assertTrue(last.endsWith("#isEncrypted#"));
        assertFalse(last.contains("player1"));
        assertTrue(stored.getString("pa_open_all_account_History", "").endsWith("#isEncrypted#"));
        // Read through PrefUtil, both the last account and the history entry come back with the
        // original password.
        assertEquals("secret-pass", prefs.getLastAccount().getPass());
        assertEquals("secret-pass", prefs.getAllAccountHistory().get("player1").getPass());

        // An account saved in the clear by an older version is still read.
        stored.edit().putString("pa_last_account", JsonMapper.getInstance().toJson(bean)).commit();
        assertEquals("secret-pass", prefs.getLastAccount().getPass());
        // One that is not what encrypt wrote gives no account.
        stored.edit().putString("pa_last_account", "Zm9vYmFy#isEncrypted#").commit();
        // Reading it gives null rather than an exception or a partial account.
        assertEquals(null, prefs.getLastAccount());
    }

    /**
     * The tourist password is derived again on every tourist login; the server finds the device's
     * tourist account again only with the same password. It is saved with the account.
     */
    @Test
    public void touristLogsInAgainWithTheSamePassword() throws Exception {
        // The server is stopped in finally, after its requests in flight are answered, so a failed
        // assertion does not leave it running.
        SdkServer server = SdkTesting.startServer();
        try {
            // An empty policy answer lets init go ahead.
            server.setAnswer(SdkServer.POLICY, "{}");
            // ZSGameSDK is reset and the init count cleared, so init runs again and getInitState
            // starts out null.
            ZSGameSDK.getInstance().reset();
            SdkTesting.newProcess();
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Starting the game activity begins the SDK's init; tourist login waits until init has
            // a state.
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            SdkTesting.await("init", () -> ZSGameSDK.getInstance().getInitState() != null);

            LoginResult first = touristLogin(game);
            AccountBean saved = PrefUtil.getInstance(app).getLastAccount();
            // The password sent in the first tourist_login request is the one saved as the last
            // account.
            assertEquals(server.requests("/account/user/tourist_login").get(0).get("password"), saved.getPass());

            stored.edit().clear().commit();  // no saved accounts: the tourist request again
            LoginResult second = touristLogin(game);
            // Same password, so the server gives back the same account: the open uid of both
            // logins matches.
            assertEquals(first.getOpenUid(), second.getOpenUid());
            // The second derivation produced the same password as the first.
            assertEquals(saved.getPass(), PrefUtil.getInstance(app).getLastAccount().getPass());
        } finally {
            SdkTesting.stopServer(server);
        }
    }

    /**
     * Starts a tourist login, waits for its callback, and requires code 1001 and a non-null token
     * before returning the result.
     */
    private static LoginResult touristLogin(GameActivity game) throws Exception {
        // The callback may run on another thread; await polls this reference until it is set.
        AtomicReference<LoginResult> result = new AtomicReference<>();
        LoginController.startTouristLogin(game, result::set);
        SdkTesting.await("tourist login", () -> result.get() != null);
        assertEquals(1001, result.get().getCode());
        assertNotNull(result.get().getToken());
        return result.get();
    }
}
