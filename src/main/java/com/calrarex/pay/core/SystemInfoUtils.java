/*
 * Supplies device, host-app and screen facts. A singleton holds the most recent application
 * Context for the package version queries. The screen, process and install checks are static and
 * take a Context on each call. Build fields come straight from android.os.Build, screen size from
 * the default display's metrics, and foreground state from the running process list.
 */
package com.calrarex.pay.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.calrarex.pay.pa.utils.ApkUtil;

import java.util.List;

/**
 * 设备、本应用与屏幕的信息（网页桥和悬浮球使用）。
 */
public class SystemInfoUtils {

    private static SystemInfoUtils instance;
    private Context context;

    private SystemInfoUtils() {
    }

    public static synchronized SystemInfoUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SystemInfoUtils();
        }
        if (context != null) {
            // Each call replaces the stored Context, so the version getters use whichever
            // application Context arrived last and need at least one earlier non-null call.
            instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return instance;
    }

    /**
     * Queries this app's own package; NameNotFoundException becomes null so each getter can pick
     * its own fallback.
     */
    private PackageInfo ownPackage() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 本应用（宿主游戏）的版本号，取不到为 0
     */
    @SuppressWarnings("deprecation")
    public int getVersionCode() {
        PackageInfo info = ownPackage();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 本应用（宿主游戏）的版本名，取不到为 ""
     */
    public String getVersionName() {
        PackageInfo info = ownPackage();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 设备品牌（同 PPayCenter.getVendor）
     */
    public String getVendor() {
        return Build.BRAND;
    }

    /**
     * Android 版本，如 "14"
     */
    public String getMobileSystenmVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 手机型号
     */
    public static String getMobileMODEL() {
        return Build.MODEL;
    }

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // The default display's metrics leave out system bars such as the navigation bar and
            // follow the current rotation, so width and height swap between portrait and
            // landscape.
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            // Without a window manager, the resources' metrics are copied instead.
            dm.setTo(context.getResources().getDisplayMetrics());
        }
        return dm;
    }

    /**
     * 当前方向下的可用屏幕宽度（像素，不含导航栏）
     */
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /**
     * 当前方向下的可用屏幕高度（像素，不含导航栏）
     */
    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * 本进程不在前台（可见）时为 true；查不到进程信息时按前台处理
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // With no process list, the process is reported as in the foreground.
        if (processes == null) {
            return false;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                // Importance values grow as a process matters less, so anything above VISIBLE,
                // such as a service or cached process, counts as background.
                return process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
            }
        }
        return false;
    }

    /**
     * 指定包名的应用已安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        return ApkUtil.getInstance().checkInstall(context, packageName);
    }
}
