package com.calrarex.pay.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.WindowManager;

import com.calrarex.pay.core.SystemInfoUtils;

/**
 * 悬浮窗用到的窗口类型与屏幕尺寸。
 */
public class FloatingUtil {

    private static final FloatingUtil INSTANCE = new FloatingUtil();

    private FloatingUtil() {
    }

    public static FloatingUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 系统悬浮窗的窗口类型：Android 8.0 起为 TYPE_APPLICATION_OVERLAY，之前为 TYPE_PHONE
     */
    @SuppressWarnings("deprecation")
    public int getWindowType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    /**
     * 当前方向下的可用屏幕宽度（像素，不含导航栏）
     */
    public static int getScreenWidth(Context context) {
        return SystemInfoUtils.getScreenWidth(context);
    }

    /**
     * 当前方向下的可用屏幕高度（像素，不含导航栏）
     */
    public static int getScreenHeight(Context context) {
        return SystemInfoUtils.getScreenHeight(context);
    }

    public static int getNavigationBarHeight() {
        return systemDimen("navigation_bar_height");
    }

    public static int getStatusBarHeight() {
        return systemDimen("status_bar_height");
    }

    /**
     * 系统资源里的尺寸（像素），没有时为 0
     */
    private static int systemDimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
