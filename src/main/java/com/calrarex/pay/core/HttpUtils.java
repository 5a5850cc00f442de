/*
 * Opens an HTTP GET to a URL and hands back the raw response body stream. An empty URL, a non-200
 * status or an I/O failure gives null instead of an exception, so callers only need to check for
 * null.
 */
package com.calrarex.pay.core;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的 HTTP 下载。
 */
public class HttpUtils {

    private static final String TAG = "HttpUtils";
    /**
     * Applies to connecting and, separately, to each blocking read, so a stalled server gives up
     * after 15 seconds instead of holding the calling thread.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * GET 指定地址，返回响应体的流，由调用方读完并关闭。地址为空、连接失败或状态码不是 200 时返回 null。
     * 会做网络 IO，不要在主线程调用。
     */
    public static InputStream getStreamFromURL(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setInstanceFollowRedirects(true);
            // getResponseCode sends the request and waits for the status line; any other success
            // code, such as 206, is treated like a 404.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "HTTP " + conn.getResponseCode() + " " + url);
                conn.disconnect();
                return null;
            }
            return conn.getInputStream();
        } catch (IOException e) {
            Log.w(TAG, "download failed: " + url + " " + e.getMessage());
            return null;
        }
    }
}
