package com.calrarex.pay.pa.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.calrarex.pay.core.StringUtils;

import java.io.File;

/**
 * 已安装应用的查询、启动、下载与安装（网页游戏中心和更新检查使用）。
 */
public class ApkUtil {

    private static final String TAG = "ApkUtil";

    /**
     * WuFunFileProvider 在清单里的 authority：应用包名 + 这个后缀
     */
    public static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

    private static final ApkUtil INSTANCE = new ApkUtil();

    private ApkUtil() {
    }

    public static ApkUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 已安装应用的信息
     */
    public static class APKInfo {
        private String packageName;
        private String versionName;
        private int versionCode;

        public String getPackageName() {
            return packageName;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }

    /**
     * 指定包名的应用已安装
     */
    public boolean checkInstall(Context context, String packageName) {
        if (context == null || StringUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 已安装应用的信息。没有安装时返回字段全空的 APKInfo（packageName 为 null，versionCode 为 0），不返回 null
     */
    @SuppressWarnings("deprecation")
    public APKInfo getInstallAPKInfo(Context context, String packageName) {
        APKInfo info = new APKInfo();
        if (context == null || StringUtils.isEmpty(packageName)) {
            return info;
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            info.packageName = pi.packageName;
            info.versionName = pi.versionName;
            info.versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 未安装
        }
        return info;
    }

    /**
     * 启动指定包名的应用
     *
     * @return 找到启动页并已启动
     */
    public static boolean open(Context context, String packageName) {
        if (context == null || StringUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Log.w(TAG, "no launcher activity in " + packageName);
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * 交给系统下载管理器下载到公共 Download 目录，通知栏显示进度
     *
     * @return 下载任务 id，失败为 -1
     */
    public static long downFileFromWeb(Context context, String url, String fileName) {
        if (context == null || StringUtils.isEmpty(url)) {
            return -1;
        }
        if (StringUtils.isEmpty(fileName)) {
            fileName = Uri.parse(url).getLastPathSegment();
        }
        try {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(fileName);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            return dm.enqueue(request);
        } catch (Exception e) {
            Log.w(TAG, "download not started: " + url + " " + e.getMessage());
            return -1;
        }
    }

    /**
     * 打开系统安装界面安装 apkPath 处的安装包。
     *
     * @param id 安装包对应的包名或游戏 id，只用于日志
     * @return 安装界面已打开
     */
    public boolean installAPK(Activity activity, String apkPath, String id) {
        if (activity == null || StringUtils.isEmpty(apkPath)) {
            return false;
        }
        File apk = new File(apkPath);
        if (!apk.isFile()) {
            Log.w(TAG, "apk missing for " + id + ": " + apkPath);
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + FILE_PROVIDER_SUFFIX, apk);
            } catch (IllegalArgumentException e) {
                // 清单里没有这个 provider，或文件不在 papasdk_file_paths 列出的目录里
                Log.w(TAG, "cannot share " + apkPath + ": " + e.getMessage());
                return false;
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no installer for " + id);
            return false;
        }
    }
}
