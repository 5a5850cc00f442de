/*
 * Two formatters that turn a millisecond timestamp into a date or a year-month string, using the
 * default time zone.
 */
package com.calrarex.pay.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳格式化（本地时区）。
 */
public class DateUtils {

    /**
     * 毫秒时间戳转为日期，例如 2024-05-01
     */
    public static String longToStrTimeYYMMDD(long millis) {
        // A new formatter is created on each call; SimpleDateFormat instances are not thread-safe,
        // so none is shared.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 毫秒时间戳转为年月，例如 2024-05
     */
    public static String longToStrTimeYYYMM(long millis) {
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date(millis));
    }
}
