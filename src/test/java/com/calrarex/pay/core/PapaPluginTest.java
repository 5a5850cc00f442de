package com.calrarex.pay.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.net.Uri;

import com.calrarex.pay.pa.activity.GameSession;
import com.calrarex.pay.testing.SdkTesting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** D8: the companion app is found only when installed, and started through its main activity; else installed from the bundled zip. */
@RunWith(RobolectricTestRunner.class)
public class PapaPluginTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** A game screen whose assets hold papadata.zip (built in the test's temp dir, the way the host's APK would carry it). */
    public static class BundlingActivity extends Activity {
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    @Test
    public void companionAppIsDetectedAndStarted() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(PapaPlugin.isIntallPapa(app));
        assertFalse(PapaPlugin.startPapa(app));

        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName main = new ComponentName(PapaPlugin.PA_PKG_NAME, PapaPlugin.PA_PKG_NAME + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);

        assertTrue(PapaPlugin.isIntallPapa(app));
        assertTrue(PapaPlugin.startPapa(app));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(main, started.getComponent());
    }

    @Test
    public void missingCompanionAppIsInstalledFromTheBundledZip() throws Exception {
        BundlingActivity.assets = assetsWith("papadata.zip", zip("papa.apk", "companion apk".getBytes(StandardCharsets.UTF_8)));
        BundlingActivity game = Robolectric.buildActivity(BundlingActivity.class).setup().get();
        GameSession.forgetFileProviderRoots();

        // a page's "start the companion app" while it is not installed
        IntentUtil.getInstance(game).intentPapa(game, "", "");

        final Intent[] install = new Intent[1];
        SdkTesting.await("installer", () -> (install[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // on API 24+ the apk is handed over through the SDK's file provider, readable by the installer
        Uri apk = install[0].getData();
        assertEquals("content", apk.getScheme());
        assertEquals("com.calrarex.pay.fileprovider", apk.getAuthority());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("/files/papa.apk", apk.getPath());
        // extracted from the zip (to internal storage, as no external medium is mounted here)
        File extracted = new File(game.getFilesDir(), "papa.apk");
        assertEquals("companion apk", new String(java.nio.file.Files.readAllBytes(extracted.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void staleExtractedApkIsReplacedFromTheBundledZip() throws Exception {
        BundlingActivity.assets = assetsWith("papadata.zip", zip("papa.apk", "companion apk".getBytes(StandardCharsets.UTF_8)));
        BundlingActivity game = Robolectric.buildActivity(BundlingActivity.class).setup().get();
        GameSession.forgetFileProviderRoots();
        // left by an interrupted extraction or an older bundle
        File extracted = new File(game.getFilesDir(), "papa.apk");
        java.nio.file.Files.write(extracted.toPath(), "old".getBytes(StandardCharsets.UTF_8));

        IntentUtil.getInstance(game).intentPapa(game, "", "");

        SdkTesting.await("installer", () -> shadowOf(game).getNextStartedActivity() != null);
        assertEquals("companion apk", new String(java.nio.file.Files.readAllBytes(extracted.toPath()), StandardCharsets.UTF_8));
    }

    private static byte[] zip(String name, byte[] content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content);
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    /** An AssetManager over a package file in the temp dir whose assets/ holds the given file. */
    private AssetManager assetsWith(String name, byte[] content) throws Exception {
        File pkg = temp.newFile("bundle.apk");
        FileOutputStream out = new FileOutputStream(pkg);
        out.write(zip("assets/" + name, content));
        out.close();
        AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, pkg.getAbsolutePath());
        return assets;
    }
}
