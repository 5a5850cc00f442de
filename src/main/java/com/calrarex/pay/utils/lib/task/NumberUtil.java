/*
 * Parses strings into numbers, falling back to a caller-supplied default, and compares primitives.
 * The comparisons use the platform compare methods on KITKAT and later and an equivalent ternary
 * on older releases, and the two paths agree in sign.
 */
package com.calrarex.pay.utils.lib.task;

import android.os.Build;

import com.calrarex.pay.utils.base.Check;

public class NumberUtil {

    /**
     * Any exception, including one from a null or blank value, yields defaultValue; for example,
     * toInt("12a", 7) returns 7.
     */
    public static int toInt(String value, int defaultValue) {
        int result = defaultValue;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            Check.d(e);
        }
        return result;
    }


    public static long toLong(String sLong, long defaultValue) {
        long result = defaultValue;
        try {
            result = Long.parseLong(sLong);
        } catch (NumberFormatException e) {
            Check.d(e);
        }
        return result;
    }

    public static float toFloat(String sFloat, float defaultValue) {
        float result = defaultValue;
        try {
            result = Float.parseFloat(sFloat);
        } catch (NumberFormatException e) {
            Check.d(e);
        }
        return result;
    }


    public static double toDouble(String sDouble, double defaultValue) {
        double result = defaultValue;
        try {
            result = Double.parseDouble(sDouble);
        } catch (NumberFormatException e) {
            Check.d(e);
        }
        return result;
    }


    public static int compare(int x, int y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Integer.compare(x, y);
        } else {
            return (x < y) ? -1 : ((x == y) ? 0 : 1);
        }
    }

    public static int compare(long x, long y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Long.compare(x, y);
        } else {
            return (x < y) ? -1 : ((x == y) ? 0 : 1);
        }
    }

    /**
     * Short.compare returns x - y, so callers should rely only on the sign: compare((short) 5,
     * (short) 2) gives 3 on newer releases and 1 on older ones.
     */
    public static int compare(short x, short y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Short.compare(x, y);
        } else {
            return (x > y) ? 1 : (x < y) ? -1 : 0;
        }
    }

    /**
     * false orders before true, so compare(false, true) is -1.
     */
    public static int compare(boolean x, boolean y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Boolean.compare(x, y);
        } else {
            return (x == y) ? 0 : x ? 1 : -1;
        }

    }
}
