/*
 * Encrypts and decrypts local byte data with AES-CBC under a key derived from a fixed phrase. It
 * also derives a repeatable guest password by MD5-hashing that phrase joined with the given text.
 * Encryption puts a fresh random IV in front of each ciphertext, and decryption reads it back from
 * the first 16 bytes, so only output of nativeEncrypt decrypts here.
 */
package com.calrarex.pay.core;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地数据的加解密与游客密码。
 * <p>
 * 加密：AES-128/CBC/PKCS5Padding，密钥为 SDK 自己的口令串的 SHA-256 前 16 字节；
 * 每次随机 16 字节 IV，密文格式为 IV + 密文。nativeDecrypt 是 nativeEncrypt 的逆运算。
 */
public class PapaCore {

    private static final String KEY_PHRASE = "com.calrarex.pay#PapaCore#local-store#v1";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    /**
     * The key is recomputed on every call: SHA-256 gives 32 bytes and the first 16 become the
     * AES-128 key, so the same phrase always yields the same key.
     */
    private static SecretKeySpec key() throws GeneralSecurityException {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(KEY_PHRASE.getBytes("UTF-8"));
            return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
    }

    /**
     * @throws IllegalStateException 加密失败
     */
    public static byte[] nativeEncrypt(byte[] plain) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV on each call means encrypting the same plaintext twice gives different
            // bytes.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain);
            // Output layout is 16 IV bytes followed by the ciphertext. PKCS5 padding rounds the
            // ciphertext up to a multiple of 16, so 5 plaintext bytes give 16 + 16 = 32 bytes in
            // all.
            byte[] out = new byte[IV_LENGTH + body.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    /**
     * @throws IllegalStateException 数据不是 nativeEncrypt 的结果（太短、被改过、密钥不同）
     */
    public static byte[] nativeDecrypt(byte[] data) {
        // Input of 16 bytes or fewer cannot hold an IV plus a cipher block, so it is rejected
        // before the cipher is touched.
        if (data == null || data.length <= IV_LENGTH) {
            throw new IllegalStateException("decrypt failed: data too short");
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(data, 0, IV_LENGTH));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("decrypt failed", e);
        }
    }

    /**
     * 游客密码：对 text（imei + appKey）加上 SDK 的口令串取 MD5，同一设备同一游戏每次得到同一个 32 位小写十六进制串。
     */
    public static String encode(String text) {
        // Changing KEY_PHRASE would change every guest password as well as the encryption key.
        return MD5Utils.md5(KEY_PHRASE + (text == null ? "" : text));
    }
}
