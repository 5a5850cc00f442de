/*
 * Extracts the asset papadata.zip, installs the apk files it contains, and checks for or launches
 * the app named by PA_PKG_NAME. unzipDataAndInstallPapa and unzipData start an AsyncTask that
 * picks a storage directory and calls unZip. unZip returns the path of every extracted .apk entry.
 * When installing is requested, each path goes to installApp, which opens the system package
 * installer. startPapa goes through openThirdApp, which first tries the package's launch intent
 * and then looks up an ACTION_MAIN activity itself. isIntallPapa and existPapaData let a caller
 * check first whether the app is present and whether the archive is bundled.
 */
package com.calrarex.pay.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.calrarex.pay.pa.utils.ApkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 帕帕卡丁开放平台
 * 帕帕卡丁启用插件
 */

public class PapaPlugin {

    /**
     * Result codes of doType: 0 when the same version is installed, 2 when a lower version is
     * installed, 1 when no match is found.
     */
    private static int UNINSTALLED = 0x0001;
    private static int INSTALLED = 0x0000;
    private static int INSTALLED_UPDATE = 0x0002;

    /**
     * The package every launch and installed check in this class targets.
     */
    static final String PA_PKG_NAME = "com.join.android.app.mgsim";

    /**
     * True only when an activity was actually started, by either of the two lookups in
     * openThirdApp.
     */
    public static boolean startPapa(Context context) {

        return openThirdApp(context,PA_PKG_NAME);

    }

    /**
     * The package counts as installed only when its PackageInfo lists at least one activity.
     */
    public static boolean isIntallPapa(Context context) {

        return isInstall(context,PA_PKG_NAME);
    }

    /**
     * True when papadata.zip can be opened from this app's assets; unZip runs the same check again
     * before extracting.
     */
    public static boolean existPapaData(Context context) {

        return existAssetsFile(context,"papadata.zip");
    }

    public static void unzipDataAndInstallPapa(Context context) {

        unzipData(context,true);
    }

    /**
     * Returns at once and reports nothing back to the caller. The work runs on the AsyncTask's
     * background thread. With isInstall false the apks are only written, so a later install call
     * extracts the archive again before installing.
     */
    public static void unzipData(Context context,final boolean isInstall) {

        new AsyncTask<Context, Integer, String>() {
            @Override
            protected String doInBackground(Context... params) {

                try {
                    Context context = params[0];

                    File targetPath;
                    // With mounted media the app-specific external directory is tried first;
                    // getExternalFilesDir can return null, which is why the public Downloads
                    // folder is the fallback.
                    if (avaiableMedia()) {
                        targetPath = context.getExternalFilesDir(null);
                        if (targetPath == null) {
                            targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        }
                    } else {
                        targetPath = context.getFilesDir();
                    }


                    // Created here so the chosen directory exists before extraction, whichever
                    // branch picked it.
                    if (!targetPath.exists()) {
                        targetPath.mkdirs();
                    }

                    // 解压
                    // Rewritten each time: a file an interrupted or older extraction left is replaced.
                    String[] apks = unZip(context, "papadata.zip", targetPath.getAbsolutePath(),true);

                    // 安装
                    if (isInstall) {
                        // Opens one installer screen per .apk entry, in archive order; an empty
                        // array, for example when the asset is missing, installs nothing.
                        for (String apk : apks) {

                            // The cast means an Activity must be passed whenever isInstall is
                            // true; the installer is started from the background thread.
                            installApp((Activity) context,new File(apk));
                        }
                    }
                } catch (IOException e) {
                    // Only IOException is caught here, because unZip catches its own failures and
                    // returns the apk paths it had gathered up to that point.
                    e.printStackTrace();
                }
                return null;
            }
        }.execute(context);
    }

    /**
     * Opens the system package installer; request code 1 comes back to this activity's
     * onActivityResult. From API 24 the apk is handed over through the SDK's file provider, as
     * ApkUtil does (a file:// uri would be refused).
     */
    private static void installApp(Activity context,File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK opens the installer in its own task, and the read grant lets the installer open
        // the content uri built below.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ApkUtil.FILE_PROVIDER_SUFFIX, file)
                : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivityForResult(intent,1);
    }

    /**
     * A missing package throws NameNotFoundException, which is treated as not installed.
     */
    private static boolean isInstall(Context context,String pkg) {
        PackageManager pkgManager = context.getPackageManager();
        try {
            PackageInfo pkgInfo = pkgManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            if (pkgInfo != null && pkgInfo.activities != null && pkgInfo.activities.length > 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }

    /**
     * Makes two attempts in order. An exception from the launch-intent attempt is printed and the
     * ACTION_MAIN lookup runs next. The startActivity call in that second attempt is not inside
     * the try block.
     */
    private static boolean openThirdApp(Context context, String launchPkg) {
        boolean openedok = false;

        PackageManager packageManager = context.getPackageManager();
        try {
            Intent intent = packageManager.getLaunchIntentForPackage(launchPkg);
            if (intent != null) {
                context.startActivity(intent);
                openedok = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!openedok) {
            String className = null;

            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.setPackage(launchPkg);

            // The intent is already limited to launchPkg, so the package check normally matches
            // the first entry; the first activity that matches is the one started.
            List<ResolveInfo> mAllApps = packageManager.queryIntentActivities(mainIntent, 1);
            for (int i = 0; i < mAllApps.size(); i++) {
                ResolveInfo info = mAllApps.get(i);
                if (info.activityInfo.packageName.equals(launchPkg)) {
                    className = info.activityInfo.name;
                    break;
                }
            }

            // The package has no ACTION_MAIN activity, so nothing is started and false is
            // returned.
            if (TextUtils.isEmpty(className)) {
                return false;
            }

            mainIntent.setComponent(new ComponentName(launchPkg, className));
            context.startActivity(mainIntent);

            openedok = true;
        }

        return openedok;
    }


    /**
     * 解压apk文件
     * @return 解压出来的apk地址
     */
    private static String[] unZip(Context context, String assetName, String outputDirectory, boolean isReWrite) throws IOException {

        // Collects absolute paths of entries ending in .apk. The array is empty when the asset is
        // missing or no entry matches. An error part-way through is printed, and the paths
        // gathered so far are still returned.
        List<String> apks = new ArrayList<>();

        try {
            // 创建解压目标目录
            File file = new File(outputDirectory);
            // 如果目标目录不存在，则创建
            if (!file.exists()) {
                file.mkdirs();
            }

            if (!existAssetsFile(context, assetName))
                return new String[0];

            // 打开压缩文件
            InputStream inputStream = context.getAssets().open(assetName);
            ZipInputStream zipInputStream = new ZipInputStream(inputStream);

            // 读取一个进入点
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            // 使用1Mbuffer
            byte[] buffer = new byte[1024 * 1024];

            // 如果进入点为空说明已经遍历完所有压缩包中文件和目录
            while (zipEntry != null) {
                // 如果是一个目录
                if (zipEntry.isDirectory()) {
                    // Entry names are appended to outputDirectory as stored, so "sub/x.apk" lands
                    // in a subfolder; mkdir makes one level only, so parent folders have to come
                    // from earlier directory entries.
                    file = new File(outputDirectory + File.separator
                            + zipEntry.getName());
                    // 重写或目录不存在
                    if (isReWrite || !file.exists()) {
                        file.mkdir();
                    }
                } else {
                    // 如果是文件
                    file = new File(outputDirectory + File.separator
                            + zipEntry.getName());
                    // 重写目标存在判断&&文件不存在
                    if (isReWrite || (!file.exists())) {
                        // When the file already exists, createNewFile just returns false, and
                        // FileOutputStream truncates and overwrites it, which is how isReWrite
                        // replaces old content.
                        file.createNewFile();
                        // 将压缩文件内容写入到这个文件中
                        FileOutputStream fos = new FileOutputStream(file);
                        int count;
                        // 从压缩文件这个file的stream中读取字节
                        while ((count = zipInputStream.read(buffer)) > 0) {
                            fos.write(buffer, 0, count);
                        }
                        fos.close();
                    }

                    // Paths are recorded even when an existing file was kept, so a run with
                    // isReWrite false still returns them. The match ignores case, so
                    // "DATA/Game.APK" counts as an apk.
                    if((file+"").toLowerCase().endsWith(".apk")){
                        apks.add(file + "");
                    }
                }
                zipEntry = zipInputStream.getNextEntry();
            }
            zipInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] apkArray = new String[apks.size()];
        apks.toArray(apkArray);
        return apkArray;
    }

    /**
     *是否有SD卡
     */
    private static boolean avaiableMedia() {
        // Only MEDIA_MOUNTED counts; read-only mounted storage reports a different state and leads
        // to internal storage.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }


    /**
     * 判断文件是否存在
     */
    private static boolean existAssetsFile(Context activity, String filename) {
        // Checks by opening and closing the asset; a missing asset throws IOException, whose trace
        // is printed, and gives false.
        if(activity==null) return false;
        try {
            InputStream inputStream = activity.getAssets().open(filename);
            inputStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Scans installed packages, and the first whose name is a suffix of currentPackgeName decides
     * the result. For example, with currentVersionCode 5, an installed version 5 gives INSTALLED
     * and version 3 gives INSTALLED_UPDATE. An installed version above currentVersionCode returns
     * nothing, so the scan goes on and can end with UNINSTALLED.
     */
    private int doType(PackageManager pManager, String currentPackgeName, int currentVersionCode) {
        List<PackageInfo> packages = pManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

        for (PackageInfo packageInfo : packages) {
            String packgeName = packageInfo.packageName;
            int versionCode = packageInfo.versionCode;

            if (currentPackgeName.endsWith(packgeName)) {  // 已安装
                if (currentVersionCode == versionCode) {
                    return INSTALLED;
                } else if (currentVersionCode > versionCode) {
                    return INSTALLED_UPDATE;
                }
            }
        }

        return UNINSTALLED;
    }


}
