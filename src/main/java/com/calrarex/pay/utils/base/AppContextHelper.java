/*
 * Holds process-wide Context and Application references in static fields and hands out system
 * services, resources, toasts, activity launches and receiver registration built on them. One of
 * initAppContext or init must run before any other member, because almost every accessor reads
 * appContext directly. initAppContext stores the given context as appContext, and also as
 * application when it is an Application. init stores the raw context, and fills appContext from it
 * only if no earlier call set it. Apart from the telephony manager, which is cached after first
 * use, each service is looked up again on every call.
 */
package com.calrarex.pay.utils.base;

import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.calrarex.pay.utils.looper.UIHandler;
import com.calrarex.pay.utils.ui.toast.IToastImpl;

/**
 * Description: 将系统级的context进行封装
 */

public class AppContextHelper {
    /**
     * context is the raw value passed to init; appContext is what the accessors and toasts use.
     */
    private static Context context, appContext;
    private static Application application;
    private static TelephonyManager telephonyManager;

    /**
     * Both methods post the Toast through UIHandler instead of showing it in the caller's own
     * frame.
     */
    private static IToastImpl toastImpl = new IToastImpl() {
        @Override
        public void showShort(final Context context, final String content) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void showLong(final Context context, final String content) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, content, Toast.LENGTH_LONG).show();
                }
            });
        }
    };

    public static void initAppContext(Context ctx) {
        appContext = ctx;
        if (ctx instanceof Application) {
            application = (Application) ctx;
        }
    }

    public static void initApplication(Application app) {
        application = app;
    }

    public static void init(Context context) {
        AppContextHelper.context = context;
        // The null check means an earlier initAppContext call keeps its value, and a second init
        // call does not change appContext.
        if (appContext == null)
            AppContextHelper.appContext = context.getApplicationContext();
    }

    public static Context appContext() {
        Check.check(appContext != null, "you must call ContextHelper.init or initAppContext before use it.");
        return appContext;
    }

    /**
     * The guard tests appContext, not context, so this can return null when only initAppContext
     * was called.
     */
    public static Context context() {
        Check.check(appContext != null, "you must call ContextHelper.init before use it.");
        return context;
    }

    public static Application application() {
        return application;
    }


    public static Resources resources() {
        return appContext.getResources();
    }

    public static AssetManager assets() {
        return appContext.getAssets();
    }

    public static ActivityManager activityManager() {
        return (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static WindowManager windowManager() {
        return (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
    }

    public static PackageManager packageManager() {
        return appContext.getPackageManager();
    }

    public static String packageName() {
        return appContext.getPackageName();
    }

    public static ContentResolver contentResolver() {
        return appContext.getContentResolver();
    }

    public static void toast(final String msg) {
        toastImpl.showShort(appContext(), msg);
    }

    public static void toastLong(final String msg) {
        toastImpl.showLong(appContext(), msg);
    }

    public static KeyguardManager getKeyguardManager() {
        return ((KeyguardManager) AppContextHelper.appContext.getSystemService(Context.KEYGUARD_SERVICE));
    }

    /**
     * Returns null below Honeycomb, so callers need to handle null.
     */
    public static ClipboardManager clipboardManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        return null;
    }

    public static InputMethodManager inputMethodManager() {
        return (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static ActivityManager getActivityManager() {
        return (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static NotificationManager getNotificationManager() {
        return (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static DownloadManager downloadManager() {
        return (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * The first lookup is stored in the static field, and later calls return that same instance.
     */
    public static TelephonyManager telephonyManager() {
        if (telephonyManager != null)
            return telephonyManager;
        return telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static WifiManager wifiManager() {
        return (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    }

    public static SensorManager sensorManager() {
        return (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Null arguments and an unresolvable intent both go through Check.check(false), then return
     * false. Any other exception from startActivity reaches the caller.
     */
    public static boolean startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            Check.check(false);
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Check.check(false);
        }
        return false;
    }

    public static boolean startActivity(Intent intent) {
        // The flag is added to the caller's own Intent. The application context is not an
        // Activity, so starting an activity from it needs NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            appContext.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean stopService(Intent service) {
        try {
            // Any exception, not just a missing service, is turned into false.
            return appContext.stopService(service);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean registerReceiver(BroadcastReceiver receiver, String... actions) {
        Check.require(receiver != null && actions != null && actions.length > 0);
        // Check.require runs first, but this explicit guard still returns false if it did not stop
        // the call.
        if (receiver == null || actions == null || actions.length == 0)
            return false;

        IntentFilter intentFilter = new IntentFilter();

        boolean addSomeAction = false;
        // Null or empty action strings are skipped. For actions {"", "a"}, the filter holds only
        // "a" and the method returns true.
        for (String action : actions) {
            if (TextUtils.isEmpty(action))
                continue;

            addSomeAction = true;
            intentFilter.addAction(action);
        }

        // If every action was empty, no receiver is registered.
        if (!addSomeAction) {
            return false;
        }

        appContext.registerReceiver(receiver, intentFilter);
        return true;
    }

    public static PackageInfo archivePackageInfo(String path) {
        // Reads an APK file at the given path rather than an installed package, with meta-data
        // included.
        return packageManager().getPackageArchiveInfo(path, PackageManager.GET_META_DATA);
    }

    public static PackageInfo packageInfo(String packageName) {
        if (packageName == null || packageName.length() == 0)
            return null;

        // A path-like name is reported through Check and a warning log, but the lookup still goes
        // ahead. It normally fails and returns null.
        if (packageName.contains("/")) {
            Check.check(false, "如果要获取指定apk文件的PackageInfo，请调用archivePackageInfo");
            Log.w("AppContext", "如果要获取指定apk文件的PackageInfo，请调用archivePackageInfo");
        }

        try {
            // Activities are included in the result. An uninstalled name yields null, not an
            // exception.
            return packageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static ApplicationInfo applicationInfo() {
        return appContext.getApplicationInfo();
    }
}
