/*
 * Downloads one game package on the caller's thread, with progress reported as it goes. download
 * opens the connection and picks append or restart from the HTTP code. It then copies the body
 * into the part file, calling ProgressCallback about every REPORT_INTERVAL ms and once with 100
 * after the rename. cancel can run on another thread: it sets the volatile flag, which download
 * checks after each read, and disconnects the connection held in the volatile field while download
 * runs.
 */
package com.calrarex.pay.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * 一个游戏安装包的下载：把 url 下到 dir/fileName。
 * 先写 fileName.part，完成后改名；.part 还在时用 Range 断点续传。
 */
public class CommonDownloadTask {

    /**
     * Timeouts are in milliseconds. REPORT_INTERVAL is the shortest gap between two progress
     * callbacks.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    private static final long REPORT_INTERVAL = 500;

    private final String url;
    private final String gameId;
    private final String fileName;
    private final String dir;
    /**
     * Used only as the progress denominator when the reply has no usable Content-Length.
     */
    private final long size;
    private volatile boolean cancelled = false;
    private volatile HttpURLConnection connection;

    interface ProgressCallback {
        void onProgress(int progress, String networkSpeed);
    }

    /**
     * @param url      下载地址
     * @param gameId   游戏 id，下载中心用它区分任务
     * @param fileName 保存的文件名
     * @param dir      保存目录
     * @param size     页面给的包大小（字节），服务器不给长度时用它算进度
     */
    public CommonDownloadTask(String url, String gameId, String fileName, String dir, long size) {
        this.url = url;
        this.gameId = gameId;
        this.fileName = fileName;
        this.dir = dir;
        this.size = size;
    }

    public String getGameId() {
        return gameId;
    }

    boolean isCancelled() {
        return cancelled;
    }

    /**
     * Does not wait for download to stop. download sees the flag after its next read and returns
     * without renaming.
     */
    void cancel() {
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * 在调用线程上下载；被取消时直接返回，文件保留以便续传。
     */
    void download(ProgressCallback callback) throws IOException {
        File dirFile = new File(dir);
        if (!dirFile.exists() && !dirFile.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dirFile, fileName);
        File part = new File(dirFile, fileName + ".part");
        // The bytes already on disk become the resume offset: a 1000-byte part file sends
        // "bytes=1000-".
        long done = part.exists() ? part.length() : 0;

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        connection = conn;
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            boolean append;
            if (code == HttpURLConnection.HTTP_PARTIAL) {
                append = true;
            } else if (code == HttpURLConnection.HTTP_OK) {
                append = false;
                done = 0;
            } else {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // Stays -1 when the header is missing or not a number.
            long length = -1;
            String header = conn.getHeaderField("Content-Length");
            if (header != null) {
                try {
                    length = Long.parseLong(header.trim());
                } catch (NumberFormatException e) {
                    length = -1;
                }
            }
            // A partial reply's length covers only the rest of the file: 1000 bytes on disk plus a
            // length of 9000 gives a total of 10000.
            long total = length > 0 ? done + length : size;

            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part, append);
            try {
                byte[] buffer = new byte[8192];
                long windowStart = System.currentTimeMillis();
                long windowBytes = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // A chunk read after cancel is dropped. The finally blocks still close the
                    // streams and disconnect.
                    if (cancelled) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    windowBytes += n;
                    long now = System.currentTimeMillis();
                    if (now - windowStart >= REPORT_INTERVAL) {
                        callback.onProgress(percent(done, total), formatSpeed(windowBytes, now - windowStart));
                        windowStart = now;
                        windowBytes = 0;
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (cancelled) {
                return;
            }
            // Completeness can only be checked with a known length. When the page size is the
            // total, a short body is accepted.
            if (length > 0 && done < total) {
                throw new IOException("incomplete download " + done + "/" + total);
            }
            // The old file is removed first so the rename has a free name.
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot rename " + part);
            }
            callback.onProgress(100, formatSpeed(0, 1));
        } finally {
            // Cleared before disconnecting so that a later cancel leaves this connection alone.
            connection = null;
            conn.disconnect();
        }
    }

    /**
     * 512 of 2048 gives 25. An unknown total (0 or less) gives 0.
     */
    private static int percent(long done, long total) {
        if (total <= 0) {
            return 0;
        }
        return (int) Math.min(100, done * 100 / total);
    }

    /**
     * 2,097,152 bytes in 1000 ms gives "2.0MB/s". 512,000 bytes in 500 ms is 1,024,000 B/s, below
     * 1 MiB/s, so it gives "1000KB/s". Locale.US keeps the decimal point a dot.
     */
    private static String formatSpeed(long bytes, long millis) {
        double perSecond = millis <= 0 ? 0 : bytes * 1000.0 / millis;
        if (perSecond >= 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB/s", perSecond / (1024 * 1024));
        }
        return String.format(Locale.US, "%dKB/s", (long) (perSecond / 1024));
    }
}
