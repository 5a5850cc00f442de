package com.calrarex.pay.pa.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.calrarex.pay.R;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.utils.ApkUtil;
import com.calrarex.pay.testing.SdkTesting;
import com.example.game.GameActivity;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stub.server.SdkServer;

/**
 * Test support for the jobs that need a game with the SDK: the server stand-in, the example host's
 * game activity inited through the channel (as HostJobsTest does), and a login through the SDK's
 * own login screen (one-key register: the server proposes a name and password, the screen
 * registers and logs in).
 */
public final class GameSession {

    /** Sets server answers before the game starts. */
    public interface Answers {
        void set(SdkServer server) throws Exception;
    }

    public final SdkServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    public ActivityController<GameActivity> controller;
    public GameActivity game;

    private GameSession(SdkServer server) {
        this.server = server;
    }

    /** The server stand-in (no privacy dialog, plus the given answers) and the game, inited. */
    public static GameSession start(Answers answers) throws Exception {
        // startServer installs the app's package again with its new meta-data, but without its
        // providers: the file provider (installing downloaded APKs) is put back
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo files = app.getPackageManager().resolveContentProvider(app.getPackageName() + ApkUtil.FILE_PROVIDER_SUFFIX,
                PackageManager.GET_META_DATA);
        SdkServer server = SdkTesting.startServer();
        shadowOf(app.getPackageManager()).addOrUpdateProvider(files);
        forgetFileProviderRoots();
        server.setAnswer(SdkServer.POLICY, "{}");
        if (answers != null) {
            answers.set(server);
        }
        // the SDK's preferences (PrefUtil's static) outlive a test: no account of an earlier test is logged in
        AccountUtil.getInstance(app).accountLoginOut(app);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GameSession session = new GameSession(server);
        session.launch();
        return session;
    }

    /**
     * The file provider keeps the directories it shares in a static cache, made with the first
     * test's app directories; each test has others (on a device they never change), so it is emptied.
     */
    public static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** The game activity (again, after closing the running one) and its init. */
    public void launch() throws Exception {
        if (game != null && !game.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        ZSGameSDK.getInstance().reset();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        SdkTesting.await("init state", () -> ZSGameSDK.getInstance().getInitState() != null);
    }

    /** The game and a logged-in account. */
    public static GameSession loggedIn(Answers answers) throws Exception {
        GameSession session = start(answers);
        session.login();
        return session;
    }

    /** The game's login button → the SDK's login screen → one-key register → the game's login state. */
    public void login() throws Exception {
        register();
        SdkTesting.await("login state", () -> ZSGameSDK.getInstance().getLoginState() != null);
        if (!Boolean.TRUE.equals(ZSGameSDK.getInstance().getLoginState())) {
            throw new AssertionError("login failed: " + ZSGameSDK.getInstance().getHistory());
        }
    }

    /** The game's login button → the SDK's login screen → one-key register, sent. */
    public void register() throws Exception {
        SdkTesting.clearLoginGuard();
        click("登录");
        Activity login = Robolectric.buildActivity(PALoginActivity.class, started(PALoginActivity.class)).setup().get();
        if (login.findViewById(R.id.onekeyRegin) == null) {
            // no saved account: the phone screen first, then the account screen
            login.findViewById(R.id.iv_change_login_type).performClick();
        }
        login.findViewById(R.id.onekeyRegin).performClick();
        SdkTesting.await("proposed account", () -> ((EditText) login.findViewById(R.id.accountEdit)).length() > 0);
        login.findViewById(R.id.reginFinish).performClick();
    }

    /** Clicks one of the game's buttons by its text. */
    public void click(String text) {
        for (View v : views(game.getWindow().getDecorView(), new ArrayList<View>())) {
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no game button " + text);
    }

    private static List<View> views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Waits for a start of that activity (the starts are read most recent first; newer others are dropped). */
    public Intent started(Class<?> cls) throws Exception {
        final Intent[] found = new Intent[1];
        SdkTesting.await("start of " + cls.getSimpleName(), () -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The game closes (its destroy reaches PPayCenter.destroy, so the next game inits again), then the server. */
    public void stop() throws Exception {
        if (game != null && !game.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        SdkTesting.stopServer(server);
    }
}
