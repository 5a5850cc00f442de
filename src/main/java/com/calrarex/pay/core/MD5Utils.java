/*
 * Builds request signatures by sorting the parameters, joining them as key=value pairs, appending
 * the private key from PPayCenter and hashing the result. The lowercase-hex MD5 helper that does
 * the hashing is public and usable on its own.
 */
package com.calrarex.pay.core;

import com.calrarex.pay.pa.business.PPayCenter;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * MD5 与请求签名。
 */
public class MD5Utils {

    /**
     * 请求参数的签名，服务端按同样规则校验：
     * 去掉 sign 和值为空的参数，其余按参数名升序拼成 k1=v1&amp;k2=v2…（值不做 URL 编码），
     * 末尾接上 &amp;key=应用私钥（AndroidManifest 的 PA_APP_PRIVATE_KEY），取 UTF-8 字节的 MD5，小写十六进制。
     */
    public static String getAccountSign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts keys in case-sensitive String order, so uppercase keys come first; for
        // example, {b=2, a=1, sign=x} becomes a=1&b=2 before the key suffix.
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if ("sign".equals(e.getKey()) || StringUtils.isEmpty(e.getValue())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        String key = PPayCenter.getAppPrivateKey();
        sb.append("&key=").append(key == null ? "" : key);
        return md5(sb.toString());
    }

    /**
     * UTF-8 字节的 MD5，32 位小写十六进制
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte is split into its high and low nibble, and masking keeps negative
                // bytes in 0-f; for example, 0x0A prints as 0a, so every digest is 32 characters.
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and UTF-8, so these branches are not expected
            // to run.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
