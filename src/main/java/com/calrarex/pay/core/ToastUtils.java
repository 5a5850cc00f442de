/*
 * Keeps one application Context in a singleton. showToastSystem drops a request when there is no
 * text or no context. Otherwise it shows the toast at once on the main thread, or posts it there
 * from any other thread. showError only chooses which message to pass on.
 */
package com.calrarex.pay.core;

import android.content.Context;
import android.os.Looper;

import com.calrarex.pay.utils.looper.UIHandler;

/**
 * 提示文字。显示交给 DialogUtils.showToast（新的提示替换还在显示的旧提示），
 * 不在主线程调用时转到主线程。
 */
public class ToastUtils {

    private static ToastUtils instance;
    private Context context;

    private ToastUtils() {
    }

    public static synchronized ToastUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ToastUtils();
        }
        if (context != null) {
            // 用应用 Context，提示不会拖住已关闭的页面
            instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return instance;
    }

    /**
     * 显示提示；文字为空时不显示
     */
    public void showToastSystem(final String text) {
        // Capturing the Context in a final local means the posted Runnable uses the one present
        // now, even if getInstance replaces it before the post runs.
        final Context ctx = context;
        if (ctx == null || StringUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            DialogUtils.showToast(ctx, text);
        } else {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showToast(ctx, text);
                }
            });
        }
    }

    /**
     * 显示服务端的错误信息；没有时显示 defaultMsg
     */
    public void showError(String msg, String defaultMsg) {
        showToastSystem(StringUtils.isNotEmpty(msg) ? msg : defaultMsg);
    }
}
