package com.calrarex.pay.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.http.RPCClient;

import stub.server.SdkServer;

/** Test support: the server stand-in pointed at by the app's meta-data, and waiting on the main looper. */
public final class SdkTesting {

    private SdkTesting() {
    }

    /** Starts the server stand-in on an ephemeral port, knowing the manifest's app key, and points the app's meta-data at it. */
    public static SdkServer startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        Bundle meta = info.metaData;
        SdkServer server = new SdkServer()
                .addApp(meta.get("PA_APP_KEY").toString(), meta.get("PA_APP_PRIVATE_KEY").toString())
                .start();
        server.applyTo(meta);
        shadowOf(app.getPackageManager()).installPackage(packageInfo(app, info));
        return server;
    }

    private static android.content.pm.PackageInfo packageInfo(Application app, ApplicationInfo info) throws Exception {
        android.content.pm.PackageInfo pkg = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        pkg.applicationInfo = info;
        return pkg;
    }

    /**
     * Each test is a new start of the game process: PPayCenter runs its init pass at most twice a
     * process, and no public call resets that count without starting a pass of its own.
     */
    public static void newProcess() {
        ReflectionHelpers.setStaticField(PPayCenter.class, "sdkInitRetryCount", 0);
    }

    /**
     * PPayCenter.login drops, without a callback, a call within 500 ms of the last one it took (a
     * double-tap guard kept in a static). A player's logins come further apart than that; a test's
     * come as fast as the machine runs, so each test login clears the guard first, as if the time
     * had passed.
     */
    public static void clearLoginGuard() {
        ReflectionHelpers.setStaticField(PPayCenter.class, "lastTime", 0L);
    }

    /**
     * Stops the server stand-in once the SDK's requests in flight have been answered and their
     * callbacks run, so that none reaches the next test's screens.
     */
    public static void stopServer(SdkServer server) throws Exception {
        awaitAnswers();
        server.stop();
    }

    /** Waits until the SDK's requests in flight have been answered and their callbacks have run. */
    public static void awaitAnswers() throws Exception {
        ThreadPoolExecutor rpc = ReflectionHelpers.getStaticField(RPCClient.class, "EXECUTOR");
        await("requests in flight", () -> rpc.getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, 50 ms of its clock at a time, until the condition holds (work on other threads posts back to it); fails after 15 s. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!Boolean.TRUE.equals(condition.call())) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
