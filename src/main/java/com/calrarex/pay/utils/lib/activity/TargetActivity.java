package com.calrarex.pay.utils.lib.activity;

import android.app.Activity;

/**
 * 由 ActivityCache 记录、可一起关闭的 Activity。
 */
public class TargetActivity extends Activity {

    /**
     * ActivityCache.getActivity 按它查找，默认为类名
     */
    public String getActivityName() {
        return getClass().getName();
    }
}
