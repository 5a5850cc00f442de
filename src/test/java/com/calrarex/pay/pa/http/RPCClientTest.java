/*
 * Checks the server plumbing on a freshly reset SDK: the root-URL lookup through the HTTPDNS hosts
 * named in manifest meta-data, falling back when the first host does not answer; request signing
 * with the PA_APP_PRIVATE_KEY meta-data; the thread login callbacks run on; and the toast shown
 * when the server is gone. setUp resets the process statics and PrefUtil, starts a server and
 * grants phone-state and storage permissions. initSdk resets ZSGameSDK, builds GameActivity and
 * requires init to succeed. setMeta rewrites the installed package's meta-data, and the tests call
 * it before the init or initKey that is meant to see the new value.
 */
package com.calrarex.pay.pa.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.pa.business.LoginResult;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.controller.LoginController;
import com.calrarex.pay.pa.rooturl.DNSUrlManager;
import com.calrarex.pay.testing.SdkTesting;
import com.example.game.GameActivity;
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

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import stub.server.SdkServer;

/** The server calls: the root URL lookup, the request signature, failures and the thread results arrive on. */
@RunWith(RobolectricTestRunner.class)
public class RPCClientTest {

    private Application app;
    private SdkServer server;
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A fresh process: these statics keep the init count and the first test's preferences.
        SdkTesting.newProcess();
        ReflectionHelpers.setStaticField(PrefUtil.class, "prefUtil", null);
        server = SdkTesting.startServer();
        // An empty policy answer, so init is not held by a policy window.
        server.setAnswer(SdkServer.POLICY, "{}");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        SdkTesting.stopServer(server);
    }

    /** The HTTPDNS hosts named by the meta-data give the stand-in's address; Aliyun's when Tencent's does not answer. */
    @Test
    public void rootUrlIsLookedUpThroughTheMetaDataHosts() throws Exception {
        initSdk();
        // The first init makes exactly one request to the lookup path "/d", and the resource and
        // account roots come from the server's address.
        assertEquals(1, server.requests("/d").size());
        assertEquals(server.url("/res"), DNSUrlManager.getInstance().getResourceURL());
        assertTrue(RPCClient.PAPA_ACCOUNTROOT.startsWith(server.url("")));

        // The Tencent lookup host is pointed at a loopback port nothing listens on, so that lookup
        // cannot answer.
        setMeta("PA_DNS_TENCENT_HOST", "127.0.0.1:" + closedPort());
        SdkTesting.newProcess();
        // Cleared so the check below can only pass if this second init set the value again.
        RPCClient.SDK_USER_API_URL = "";
        initSdk();
        // Still one "/d" request, so the second lookup never reached the server through the
        // Tencent host; the signed Aliyun-style path was used instead.
        assertEquals(1, server.requests("/d").size());
        assertFalse(server.requests("/YOUR_ALIYUN_ACCOUNT_ID/sign_d").isEmpty());
        assertEquals(server.url("/userapi"), RPCClient.SDK_USER_API_URL);
    }

    /** Requests are signed with the manifest's private key: the server refuses another key's signature. The answer arrives on the main thread. */
    @Test
    public void requestsAreSignedWithTheManifestKey() throws Exception {
        initSdk();
        // A different key is put in the meta-data, and initKey reloads it, so the next request is
        // signed with it.
        setMeta("PA_APP_PRIVATE_KEY", "another-key");
        PPayCenter.initKey(game);
        AtomicReference<LoginResult> result = new AtomicReference<>();
        LoginController.startTouristLogin(game, result::set);
        SdkTesting.await("refusal", () -> "签名错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused login still reaches the callback, with code 1002.
        assertEquals(1002, result.get().getCode());
        // Cleared so the wait below only sees the second login's result.
        result.set(null);

        setMeta("PA_APP_PRIVATE_KEY", "example-private-key");
        PPayCenter.initKey(game);
        AtomicReference<Thread> thread = new AtomicReference<>();
        LoginController.startTouristLogin(game, r -> {
            thread.set(Thread.currentThread());
            result.set(r);
        });
        SdkTesting.await("login", () -> result.get() != null);
        assertEquals(1001, result.get().getCode());
        // The callback runs on the main looper's thread even though the request itself went over
        // the network.
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
    }

    /** A server that cannot be reached ends the call in onFailed (the caller's connection message). */
    @Test
    public void unreachableServerEndsInOnFailed() throws Exception {
        initSdk();
        // With the server stopped, the connection fails and the caller shows its
        // connection-failure toast.
        server.stop();
        LoginController.startTouristLogin(game, r -> {
        });
        SdkTesting.await("failure", () -> "连接服务器失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    private void initSdk() throws Exception {
        ZSGameSDK.getInstance().reset();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        SdkTesting.await("init", () -> ZSGameSDK.getInstance().getInitState() != null);
        // getInitState stays null until init ends; TRUE means init succeeded.
        assertEquals(Boolean.TRUE, ZSGameSDK.getInstance().getInitState());
    }

    private void setMeta(String name, String value) throws Exception {
        PackageManager pm = app.getPackageManager();
        PackageInfo pkg = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        // The meta-data is changed on the fetched package info and the package is installed again,
        // so later lookups through the package manager return the new value.
        pkg.applicationInfo.metaData.putString(name, value);
        shadowOf(pm).installPackage(pkg);
    }

    /** A loopback port nothing listens on. */
    private static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            // Port 0 makes the system pick a free port. The socket is closed on return, so nothing
            // listens there any more.
            return socket.getLocalPort();
        }
    }
}
