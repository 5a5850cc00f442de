/*
 * Collects helpers for the SDK's web pages. Open pages are registered in a synchronized list of
 * weak references, and backToGame finishes them all and clears the list. Intents are started with
 * NEW_TASK, and a missing target activity is only logged. Menu icons are stored in the image cache
 * directory under the last path segment of their URL, so the existence check, the local load and
 * the download all resolve the same file.
 */
package com.calrarex.pay.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;

import com.calrarex.pay.pa.business.PPayCenter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 网页页面（论坛、用户中心、广告）共用的操作：返回游戏、复制、外部浏览器、设置页，以及悬浮菜单图标的本地缓存。
 */
public class ForumUtil {

    private static final String TAG = "ForumUtil";

    /**
     * 打开着的网页页面，“返回游戏”时一起关闭
     */
    private static final List<WeakReference<Activity>> webPages = new ArrayList<WeakReference<Activity>>();

    /**
     * 记下一个网页页面，backToGame 时关闭它
     */
    public static synchronized void putBackToGame(Activity activity) {
        webPages.add(new WeakReference<Activity>(activity));
    }

    /**
     * 关闭所有还开着的网页页面，回到游戏
     */
    public static synchronized void backToGame() {
        for (WeakReference<Activity> ref : webPages) {
            Activity a = ref.get();
            // Pages that are already finishing or have been collected are skipped.
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        // Clears every entry, including dead references, so the list does not grow across visits.
        webPages.clear();
    }

    /**
     * 当前已登录
     */
    public static boolean isLogined(Context context) {
        // The context is ignored; the answer is PPayCenter's static login flag.
        return PPayCenter.loginSuccess;
    }

    public static void copyToClickBoard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * 用系统浏览器打开链接
     */
    public static void goSysBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK allows a non-activity context, such as the application, to start the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no browser for " + url);
        }
    }

    /**
     * 在 SDK 的网页页面里打开
     */
    public static void goShareWebActivity(Context context, IntentDateBean bean) {
        DialogUtils.goShareWebActivity(context, bean);
    }

    /**
     * 打开系统的网络设置
     */
    public static void goWirelessSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no wireless settings page");
        }
    }

    private static File tabImageFile(String url) {
        // Example: a URL ending in "/img/menu.png" maps to "menu.png" in the cache directory, so
        // URLs with the same last segment share one file.
        return new File(ImageLoader.CACHE_DIR, url.substring(url.lastIndexOf('/') + 1));
    }

    /**
     * 菜单图标已下载到本地
     */
    public static boolean existTabImage(String url) {
        // The empty check comes first because tabImageFile would take a substring of a null URL.
        return StringUtils.isNotEmpty(url) && tabImageFile(url).isFile();
    }

    /**
     * 显示本地的菜单图标；文件读不出时显示 placeholder
     */
    public static void loadLocalTabImage(ImageView view, int placeholder, String url) {
        // decodeFile returns null for a missing or unreadable file, which brings up the
        // placeholder.
        Bitmap bitmap = BitmapFactory.decodeFile(tabImageFile(url).getPath());
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(placeholder);
        }
    }

    /**
     * 在后台下载菜单图标到本地缓存（须在主线程调用）
     */
    public static void downloadTabImage(String url) {
        if (StringUtils.isNotEmpty(url)) {
            // Passes null for the target view and the last argument; a blank URL starts no load.
            ImageLoader.loader().loadBitmap(null, url, null);
        }
    }
}
