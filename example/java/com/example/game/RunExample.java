package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.pa.activity.PALoginActivity;
import com.calrarex.pay.pa.activity.PaayActivity;
import com.calrarex.pay.pa.activity.ShareWebActivity;
import com.calrarex.pay.testing.SdkTesting;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.SdkServer;

/**
 * Runs the example game under Robolectric against the server stand-in on the port the manifest
 * names, plays init, login, pay and logout through the game's buttons and the SDK's screens, and
 * prints what the super SDK (ZSGameSDK) is told. Not a test (surefire's patterns do not match it):
 * mvn -q test -Dtest=RunExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer().addApp("10001", "example-private-key").start(18765);
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ZSGameSDK sdk = ZSGameSDK.getInstance();

            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            // the privacy policy dialog: the player agrees
            SdkTesting.await("policy dialog", () -> ShadowDialog.getLatestDialog() != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
            SdkTesting.await("init", () -> sdk.getInitState() != null);
            System.out.println("init:   " + sdk.getInitState() + " " + sdk.getInitMessage());

            server.addAccount("player01", "secret01");
            press(game, "登录");
            PALoginActivity login = started(game, PALoginActivity.class);
            login.findViewById(R.id.iv_change_login_type).performClick(); // phone form → account form
            ((TextView) login.findViewById(R.id.username)).setText("player01");
            ((TextView) login.findViewById(R.id.passEdit)).setText("secret01");
            login.findViewById(R.id.login).performClick();
            SdkTesting.await("login", () -> sdk.getLoginState() != null);
            System.out.println("login:  " + sdk.getLoginState() + " " + sdk.getLoginInfo());

            press(game, "支付 6 元");
            PaayActivity cashier = started(game, PaayActivity.class);
            cashier.findViewById(R.id.paay_pay).performClick();
            // the H5 cashier page; the player goes back to the game without paying
            started(cashier, ShareWebActivity.class).findViewById(R.id.back_image).performClick();
            SdkTesting.await("pay", () -> sdk.getPayState() != null);
            System.out.println("pay:    " + sdk.getPayState());

            press(game, "注销");
            SdkTesting.await("logout", () -> sdk.getLogoutState() != null);
            System.out.println("logout: " + sdk.getLogoutState());
            System.out.println("history: " + sdk.getHistory());
        } finally {
            server.stop();
        }
    }

    private static void press(Activity game, String label) {
        button(game.getWindow().getDecorView(), label).performClick();
    }

    private static View button(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the activity of that class started from the given one, and starts it. */
    private static <T extends Activity> T started(Activity from, Class<T> cls) throws Exception {
        Intent[] next = new Intent[1];
        SdkTesting.await(cls.getSimpleName(), () -> {
            Intent intent;
            while ((intent = shadowOf(from).getNextStartedActivity()) != null && !cls.getName().equals(intent.getComponent().getClassName())) {
                // another activity
            }
            next[0] = intent;
            return intent != null;
        });
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }
}
