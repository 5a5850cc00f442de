package com.calrarex.pay.pa.utils;

/**
 * 标准 Base64（不换行），编码本地保存的数据用。
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * @throws IllegalArgumentException 不是合法的 Base64
     */
    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
