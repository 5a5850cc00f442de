/*
 * Static helpers for null-tolerant string checks, HTML parsing across Android versions, phone
 * masking and conditional logging. It also applies server-configured text and colours to TextViews
 * without overwriting layout defaults when a value is missing.
 */
package com.calrarex.pay.core;

import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.TextView;

/**
 * 字符串与文字显示的小工具。
 */
public class StringUtils {

    /**
     * null 或 "" 为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * null 的长度为 0
     */
    public static int length(String str) {
        return str == null ? 0 : str.length();
    }

    /**
     * 解析服务端下发的富文本（HTML）
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        String source = html == null ? "" : html;
        // From API 24 the overload with flags is used; legacy mode keeps the same block spacing as
        // the one-argument call below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }

    /**
     * 隐藏手机号中间四位：13812345678 → 138****5678；不足 7 位的原样返回
     */
    public static String replacePhoneNumber(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        // Keeps the first 3 characters and everything from index 7, so any string of 7 or more
        // characters is masked; for example, 1234567 gives 123****.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 只在 show 为 true 时输出调试日志
     */
    public static void printLog(boolean show, String tag, String msg) {
        if (show) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * 服务端配置的按钮文字；为空时保留布局里的默认文字
     */
    public static void setText(TextView view, String text) {
        if (view != null && isNotEmpty(text)) {
            view.setText(text);
        }
    }

    /**
     * 服务端配置的颜色（如 "#FF6600"）；为空或格式不对时保留原来的颜色
     */
    public static void setTextColor(TextView view, String color) {
        if (view == null || isEmpty(color)) {
            return;
        }
        try {
            // parseColor accepts #RRGGBB, #AARRGGBB and a few colour names; trim lets padded
            // values through, and anything else throws IllegalArgumentException, which is caught
            // here.
            view.setTextColor(Color.parseColor(color.trim()));
        } catch (IllegalArgumentException e) {
            Log.w("StringUtils", "bad color: " + color);
        }
    }
}
