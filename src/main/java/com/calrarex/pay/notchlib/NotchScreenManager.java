package com.calrarex.pay.notchlib;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * Reads the notch from the platform's display cutout (Android 9 and up). Older systems report no
 * notch.
 */
public class NotchScreenManager implements INotchScreen {

    private static final class InstanceHolder {
        private static final NotchScreenManager INSTANCE = new NotchScreenManager();
    }

    public static NotchScreenManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private NotchScreenManager() {
    }

    /**
     * The cutout is known only once the activity's window is attached; before that the answer
     * waits for the attach (View.post on the decor view). Nothing is reported for a null activity
     * or callback.
     */
    @Override
    public void getNotchInfo(Activity activity, final NotchScreenCallback callback) {
        if (activity == null || callback == null || activity.getWindow() == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            callback.onResult(new NotchScreenInfo());
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        WindowInsets insets = decorView.getRootWindowInsets();
        if (insets != null) {
            callback.onResult(toInfo(insets));
            return;
        }
        decorView.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(toInfo(decorView.getRootWindowInsets()));
            }
        });
    }

    private static NotchScreenInfo toInfo(WindowInsets insets) {
        NotchScreenInfo info = new NotchScreenInfo();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && insets != null) {
            DisplayCutout cutout = insets.getDisplayCutout();
            if (cutout != null) {
                for (Rect rect : cutout.getBoundingRects()) {
                    if (!rect.isEmpty()) {
                        info.notchRects.add(new Rect(rect));
                    }
                }
            }
        }
        info.hasNotch = !info.notchRects.isEmpty();
        return info;
    }
}
