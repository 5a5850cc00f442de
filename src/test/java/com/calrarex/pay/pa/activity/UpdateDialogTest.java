/*
 * Tests the update check that runs when the game taps login, using the GameSession helper to start
 * a game with a chosen APP_UPDATE answer from the server. Depending on that answer, the click
 * either shows an UpdateDialog or starts PALoginActivity directly. The required-update test
 * follows the dialog through a file download and an installer intent to the login that continues.
 * The optional-update test compares the offered sdk_version with the versionCode of an installed
 * package.
 */
package com.calrarex.pay.pa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.google.gson.JsonObject;
import com.calrarex.pay.testing.SdkTesting;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.SdkServer;

/** D7: the update check at login and its UpdateDialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    /**
     * Set by each test so tearDown can stop it. It stays null if start itself fails.
     */
    private GameSession session;

    @After
    public void tearDown() throws Exception {
        if (session != null) {
            session.stop();
        }
    }

    @Test
    public void requiredUpdateIsDownloadedAndInstalledAndTheLoginGoesOn() throws Exception {
        // The lambda edits the server's APP_UPDATE answer through s.
        session = GameSession.start(s -> {
            // the stand-in's answer, with its download address of the update
            JsonObject update = (JsonObject) s.answer(SdkServer.APP_UPDATE);
            update.addProperty("game_upgrade_type", 1);
            update.addProperty("sdk_package", "com.example.game");
            update.addProperty("sdk_version", "12");
        });
        SdkTesting.clearLoginGuard();
        session.click("登录");
        Dialog update = updateDialog();
        // The dialog's message names the offered version.
        assertTrue(((TextView) update.findViewById(R.id.update_message)).getText().toString().contains("12"));

        update.findViewById(R.id.update_btn_now).performClick();
        // Tapping "update now" closes the dialog.
        assertFalse(update.isShowing());
        SdkTesting.await("installer", () -> shadowOf(session.app).peekNextStartedActivity() != null
                && "application/vnd.android.package-archive".equals(shadowOf(session.app).peekNextStartedActivity().getType()));
        // the starts are read most recent first: the installer of the downloaded file, then the login going on
        Intent install = shadowOf(session.app).getNextStartedActivity();
        Intent login = shadowOf(session.app).getNextStartedActivity();
        assertEquals(PALoginActivity.class.getName(), login.getComponent().getClassName());
        // Exactly two starts: no third one follows.
        assertEquals(null, shadowOf(session.app).getNextStartedActivity());
        // The file was downloaded exactly once.
        assertEquals(1, session.server.requests("/files/game_update.apk").size());
        assertTrue(install.getData().toString(), install.getData().getPath().endsWith("/wufunsdk/game_update.apk"));
        File file = new File(Environment.getExternalStorageDirectory(), "wufunsdk/game_update.apk");
        // The saved file holds the body the server returned for that path.
        assertEquals("file /files/game_update.apk", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void optionalUpdateIsOfferedOnlyForAnOlderInstalledPackage() throws Exception {
        session = GameSession.start(s -> s.setAnswer(SdkServer.APP_UPDATE,
                "{\"game_upgrade_type\":2,\"sdk_package\":\"com.example.partner\",\"sdk_version\":\"7\"}"));
        PackageInfo partner = new PackageInfo();
        partner.packageName = "com.example.partner";
        // Version 5 is older than the offered 7, so the update is offered. Later the offer changes
        // to 5, which matches the installed version, and no dialog appears.
        partner.versionCode = 5;
        shadowOf(session.app.getPackageManager()).installPackage(partner);

        SdkTesting.clearLoginGuard();
        session.click("登录");
        // "Later" dismisses the dialog, and the login screen still starts.
        updateDialog().findViewById(R.id.update_btn_later).performClick();
        session.started(PALoginActivity.class);

        // the same version installed: straight to the login screen
        session.server.setAnswer(SdkServer.APP_UPDATE, "{\"game_upgrade_type\":2,\"sdk_package\":\"com.example.partner\",\"sdk_version\":\"5\"}");
        SdkTesting.clearLoginGuard();
        session.click("登录");
        session.started(PALoginActivity.class);
        // Passes when the latest dialog is not an UpdateDialog or is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    private static Dialog updateDialog() throws Exception {
        // Waits until the latest dialog is an UpdateDialog and is showing.
        SdkTesting.await("update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
