/*
 * Wraps native encryption with Base64 on both sides and marks encrypted text with a trailing
 * #isEncrypted# tag, so decrypt can pass untagged text through unchanged.
 */
package com.calrarex.pay.pa.utils;

import com.calrarex.pay.core.PapaCore;
import com.calrarex.pay.core.StringUtils;

public class AESUtils {
    public static final String TAG = "AESUtils";

    /**
     * encode in jni
     */
    public static String encrypt(String str) {
        if (StringUtils.isEmpty(str)) {
            return "";
        }
        String value = "";
        try {
            // Order: Base64 the input bytes, encrypt natively, then Base64 the result; decrypt
            // undoes these steps in reverse. If any step throws, the empty string is returned
            // without the tag.
            value = Base64.encode(PapaCore.nativeEncrypt(Base64.encode(str.getBytes()).getBytes()));
            value += "#isEncrypted#";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * decode in jni
     */
    public static String decrypt(String message) {
        if (StringUtils.isEmpty(message)) {
            return "";
        }
        // Untagged text is returned as is, while tagged text that fails to decrypt yields an empty
        // string.
        if (message.contains("#isEncrypted#")) {
            try {
                byte[] bytesrc = Base64.decode(message.replace("#isEncrypted#", ""));//先base64解码
                byte[] decryptedbytearray = PapaCore.nativeDecrypt(bytesrc);//再native解密
                byte[] value = Base64.decode(new String(decryptedbytearray));
                return new String(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        } else {
            return message;
        }
    }
}
