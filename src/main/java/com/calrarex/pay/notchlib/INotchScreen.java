package com.calrarex.pay.notchlib;

import android.app.Activity;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * 刘海屏（display cutout）信息的获取接口。
 */
public interface INotchScreen {

    /**
     * Finds the notch of the screen the activity is on and reports it to the callback, at once or
     * once the activity's window is attached.
     */
    void getNotchInfo(Activity activity, NotchScreenCallback callback);

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    class NotchScreenInfo {
        /**
         * 是否有刘海
         */
        public boolean hasNotch;
        /**
         * 刘海区域（屏幕坐标，px），没有刘海时为空列表
         */
        public List<Rect> notchRects = new ArrayList<>();
    }
}
