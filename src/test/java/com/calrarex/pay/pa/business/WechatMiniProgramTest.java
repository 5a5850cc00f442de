/*
 * Checks that a WeChat mini-program launch reaches WeChat's content provider with the given app
 * id, mini program and path. The launch is checked when the game calls PPayCenter.startWechatApp
 * directly, and when a page calls the bridge's startWechatApp from the share web screen or from
 * the user-centre tab. Before each test a WeChat package is installed that carries the signature
 * read out of the open SDK's own class, and WechatProvider is registered under the SDK's provider
 * authority. Its static launches list is shared state: setup clears it, and assertLaunched drains
 * it one launch at a time. The bridge is reached by reflection in js.
 */
package com.calrarex.pay.pa.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import com.calrarex.pay.R;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.pa.activity.MGMainActivity;
import com.calrarex.pay.pa.activity.ShareWebActivity;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.widget.LJWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * D9: a WeChat mini program opened by the game (PPayCenter.startWechatApp) and by the pages' bridge
 * (web screen, user centre). WeChat is a package on the device signed with the certificate the open
 * SDK checks for, whose provider takes the SDK's mini-program request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class WechatMiniProgramTest {

    /** WeChat's provider: records each mini-program launch (app id, mini program, path, type, ext). */
    public static class WechatProvider extends ContentProvider {
        /**
         * Static because Robolectric builds the provider instance and the test keeps no reference
         * to it, so assertLaunched reads the entries through the class. Each entry is the
         * selection-args array of one launch query, in arrival order.
         */
        static final List<String[]> launches = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the launch path is recorded. Other queries to the same authority get the same
            // empty cursor and leave launches unchanged.
            if (uri.getPath().equals("/launchWXMiniprogram")) {
                launches.add(args);
            }
            // A cursor with the single column "_id" and no rows, returned for every query.
            return new MatrixCursor(new String[]{"_id"});
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installWechat() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The signature bytes come from wechatCertificate, so the package is signed with the
        // certificate string the open SDK's class itself carries.
        wechat.signatures = new Signature[]{new Signature(wechatCertificate())};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new Bundle();
        // Meta-data under the open SDK's version key, placed on the installed package's
        // application info.
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // Registers the provider under the authority the SDK sends its mini-program request to;
        // without it the launch query has no provider to reach.
        Robolectric.setupContentProvider(WechatProvider.class, "com.tencent.mm.sdk.comm.provider");
        // launches is static and survives between tests, so it is emptied after each install;
        // otherwise a launch left over from an earlier test would make the size check in
        // assertLaunched fail.
        WechatProvider.launches.clear();
    }

    @Test
    public void gameOpensTheMiniProgramOfItsApp() {
        PPayCenter.startWechatApp(app, "wx00game", "gh_mini01", "pages/gift");
        assertLaunched("wx00game", "gh_mini01", "pages/gift");
    }

    @Test
    public void pagesOpenTheMiniProgramOfTheirApp() throws Exception {
        // the pages are the SDK's own: on the user-centre site it is configured with
        RPCClient.SDK_UC_WEB_URL = "http://uc.test";
        // A plain Activity plays the game screen that opens the web screen.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.getInstance(game).goShareWebActivity(game, "http://uc.test/welfare");
        // Builds ShareWebActivity from the intent goShareWebActivity started, so the screen gets
        // the welfare URL under the configured user-centre site.
        ShareWebActivity web = Robolectric.buildActivity(ShareWebActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        js(web.findViewById(R.id.web), "startWechatApp", "wx00game", "gh_mini01", "pages/gift");
        // Runs whatever the bridge call posted to the main looper before the provider's record is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertLaunched("wx00game", "gh_mini01", "pages/gift");

        MGMainActivity centre = Robolectric.buildActivity(MGMainActivity.class).setup().get();
        // The user centre's first tab is found by its fragment tag, and its web view is used as a
        // second bridge host.
        Fragment tab = centre.getSupportFragmentManager().findFragmentByTag("mg_tab_0");
        js(tab.getView().findViewById(R.id.web), "startWechatApp", "wx00game", "gh_mini02", "pages/home");
        shadowOf(Looper.getMainLooper()).idle();
        // The first assertLaunched removed its launch, so exactly one entry is expected again,
        // this time with the second mini program and path.
        assertLaunched("wx00game", "gh_mini02", "pages/home");
    }

    private void assertLaunched(String appId, String miniProgram, String path) {
        // Exactly one launch since the last check. remove(0) leaves the list empty for the next
        // call.
        assertEquals(1, WechatProvider.launches.size());
        String[] launch = WechatProvider.launches.remove(0);
        // Only the first four selection args are compared; the fourth is expected to be "0" in
        // every launch these tests make.
        assertArrayEquals(new String[]{appId, miniProgram, path, "0"}, new String[]{launch[0], launch[1], launch[2], launch[3]});
        // the app registered with WeChat under its app id
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        String registered = null;
        // registered is overwritten on each matching broadcast, so the last register broadcast
        // sent decides the result.
        for (Intent i : broadcasts) {
            if ("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction())) {
                registered = i.getStringExtra("_mmessage_content");
            }
        }
        assertEquals("weixin://registerapp?appid=" + appId, registered);
    }

    /** The certificate (hex) the open SDK compares WeChat's signature with, read from the SDK's class. */
    private static String wechatCertificate() throws Exception {
        // The compiled class file is read as a classpath resource; the package is instrumented
        // through @Config.
        java.io.InputStream in = WechatMiniProgramTest.class.getClassLoader()
                .getResourceAsStream("com/tencent/mm/opensdk/openapi/WXApiImplComm.class");
        // A fixed 200000-byte buffer. The loop stops when read returns 0 (the buffer is full) or
        // -1 (end of stream).
        byte[] bytes = new byte[200000];
        int n = 0;
        for (int r; (r = in.read(bytes, n, bytes.length - n)) > 0; ) {
            n += r;
        }
        in.close();
        // Takes the first run of at least 1000 lowercase hex digits that begins with "3082".
        java.util.regex.Matcher hex = java.util.regex.Pattern.compile("3082[0-9a-f]{1000,}")
                .matcher(new String(bytes, 0, n, "ISO-8859-1"));
        hex.find();
        return hex.group();
    }

    /** The page's JavaScript calling the bridge object its screen registered. */
    private static void js(android.view.View ljWebView, String name, Object... args) throws Exception {
        // The bridge object is the one registered under LJWebView.JS_INTERFACE_NAME on the WebView
        // inside LJWebView, which is the object page JavaScript would call.
        Object bridge = shadowOf(((LJWebView) ljWebView).getWebView()).getJavascriptInterface(LJWebView.JS_INTERFACE_NAME);
        for (Method m : bridge.getClass().getMethods()) {
            // A method matches by name, by argument count and by the @JavascriptInterface
            // annotation. Among same-named overloads with equal arity, the first one getMethods
            // returns is the one called.
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length && m.isAnnotationPresent(JavascriptInterface.class)) {
                // Lets invoke succeed even when the bridge's class is not public, since a public
                // method reached through a non-public class can otherwise refuse reflective calls.
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        throw new AssertionError("no bridge method " + name);
    }
}
