/*
 * Keeps the latest application Context passed to getInstance in a static field. The static getImei
 * can then read the device identifier through MetaUtils without taking a Context, so getInstance
 * must have been called with a non-null Context first.
 */
package com.calrarex.pay.core;

import android.content.Context;

/**
 * 网页桥取设备信息用。getInstance 记下应用 Context，之后 getImei 用它读取。
 */
public class RequestBeanUtil {

    private static RequestBeanUtil instance;
    private static Context appContext;

    private RequestBeanUtil() {
    }

    public static synchronized RequestBeanUtil getInstance(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (instance == null) {
            instance = new RequestBeanUtil();
        }
        return instance;
    }

    /**
     * 设备标识（同 MetaUtils.getIMEI）；还没有 getInstance 过时为 ""
     */
    public static String getImei() {
        return appContext == null ? "" : MetaUtils.getIMEI(appContext);
    }
}
