package com.calrarex.pay.utils;

import android.os.Build;
import android.view.WindowManager;

/**
 * 刘海屏适配。
 */
public class NotchScreenCompact {

    /**
     * 允许窗口延伸到刘海区域（Android 9 起有效，更早的版本不做处理）
     */
    public static void enableDisplayCutoutMode(WindowManager.LayoutParams params) {
        if (params != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }
}
