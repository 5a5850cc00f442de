package com.calrarex.pay.utils;

import android.content.Context;

import com.calrarex.pay.utils.base.AppContextHelper;

/**
 * 为应用级提示（AppContextHelper.toast，经 IToastImpl 在主线程显示）登记应用 Context。
 */
public class ToastManager {

    public static void init(Context context) {
        if (context != null) {
            AppContextHelper.initAppContext(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
    }
}
