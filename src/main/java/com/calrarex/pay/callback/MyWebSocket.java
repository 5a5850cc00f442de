package com.calrarex.pay.callback;

import android.net.Uri;
import android.util.Log;

import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.pa.utils.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import javax.net.ssl.SSLSocketFactory;

/**
 * 登录后与消息服务（RPCClient.PAPA_SOCKET_URL）保持的长连接，PPayCenter 每 20 秒经它发一次心跳。
 * <p>
 * 一个最小的 WebSocket（RFC 6455）客户端：http/ws 走明文，https/wss 走 TLS；
 * 连接参数 uid、token、game_id、imei 放在查询串里。收到的消息只记日志（SDK 里还没有消费者）。
 * 连接失败或被服务端关闭后，getWebSocketV2() 返回 null，心跳随之停止，直到下次登录重新连接。
 */
public class MyWebSocket {

    private static final String TAG = "MyWebSocket";
    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final int TIMEOUT_MS = 15000;

    private static final int OP_CONTINUATION = 0x0;
    private static final int OP_TEXT = 0x1;
    private static final int OP_CLOSE = 0x8;
    private static final int OP_PING = 0x9;
    private static final int OP_PONG = 0xA;

    private static MyWebSocket current;

    private final String url;
    private final int uid;
    /** 写操作都在这个线程上，主线程调用 sendHeart 也不会做网络 IO */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private volatile Socket socket;
    private volatile OutputStream out;
    private volatile boolean closed;

    private MyWebSocket(String url, int uid) {
        this.url = url;
        this.uid = uid;
    }

    /**
     * 关闭旧连接并按当前账号建立新连接（在后台线程里握手）。
     */
    public static synchronized MyWebSocket getWebSocket(int uid, String token, String gameId, String imei) {
        close();
        if (StringUtils.isEmpty(RPCClient.PAPA_SOCKET_URL)) {
            Log.w(TAG, "socket url not set, no connection");
            return null;
        }
        Uri uri = Uri.parse(RPCClient.PAPA_SOCKET_URL).buildUpon()
                .appendQueryParameter("uid", String.valueOf(uid))
                .appendQueryParameter("token", token == null ? "" : token)
                .appendQueryParameter("game_id", gameId == null ? "" : gameId)
                .appendQueryParameter("imei", imei == null ? "" : imei)
                .build();
        final MyWebSocket ws = new MyWebSocket(uri.toString(), uid);
        current = ws;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                ws.run();
            }
        }, "papa-websocket");
        reader.setDaemon(true);
        reader.start();
        return ws;
    }

    /**
     * 当前的连接（连接中或已连上）；没有连接或已断开时为 null。
     */
    public static synchronized MyWebSocket getWebSocketV2() {
        return current;
    }

    /**
     * 关闭当前连接。
     */
    public static synchronized void close() {
        if (current != null) {
            current.shutdown(true);
            current = null;
        }
    }

    private static synchronized void dropIfCurrent(MyWebSocket ws) {
        if (current == ws) {
            current = null;
        }
    }

    /**
     * 发一次心跳。
     */
    public void sendHeart() {
        sendText("{\"type\":\"heart\",\"uid\":" + uid + "}");
    }

    private void sendText(final String text) {
        if (closed) {
            return;
        }
        try {
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        writeFrame(OP_TEXT, text.getBytes("UTF-8"));
                    } catch (IOException e) {
                        Log.w(TAG, "send failed: " + e.getMessage());
                        shutdown(false);
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            // 连接已在关闭
        }
    }

    private void run() {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme() == null ? "ws" : uri.getScheme().toLowerCase();
            boolean tls = "https".equals(scheme) || "wss".equals(scheme);
            int port = uri.getPort() > 0 ? uri.getPort() : (tls ? 443 : 80);
            String host = uri.getHost();

            Socket s = tls ? SSLSocketFactory.getDefault().createSocket() : new Socket();
            s.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
            socket = s;
            if (closed) {
                s.close();
                return;
            }
            out = s.getOutputStream();
            DataInputStream in = new DataInputStream(s.getInputStream());
            handshake(uri, host, port, tls, in);
            s.setSoTimeout(0);
            readLoop(in);
        } catch (Exception e) {
            if (!closed) {
                Log.w(TAG, "connection ended: " + e.getMessage());
            }
        } finally {
            shutdown(false);
        }
    }

    private void handshake(Uri uri, String host, int port, boolean tls, DataInputStream in) throws Exception {
        byte[] nonce = new byte[16];
        new SecureRandom().nextBytes(nonce);
        String key = Base64.encode(nonce);
        String path = uri.getEncodedPath();
        if (StringUtils.isEmpty(path)) {
            path = "/";
        }
        if (uri.getEncodedQuery() != null) {
            path += "?" + uri.getEncodedQuery();
        }
        boolean defaultPort = port == (tls ? 443 : 80);
        String request = "GET " + path + " HTTP/1.1\r\n"
                + "Host: " + host + (defaultPort ? "" : ":" + port) + "\r\n"
                + "Upgrade: websocket\r\n"
                + "Connection: Upgrade\r\n"
                + "Sec-WebSocket-Key: " + key + "\r\n"
                + "Sec-WebSocket-Version: 13\r\n\r\n";
        synchronized (this) {
            out.write(request.getBytes("UTF-8"));
            out.flush();
        }

        socket.setSoTimeout(TIMEOUT_MS);
        String status = readLine(in);
        if (status == null || !status.startsWith("HTTP/1.1 101")) {
            throw new IOException("handshake refused: " + status);
        }
        String expected = Base64.encode(MessageDigest.getInstance("SHA-1")
                .digest((key + WS_GUID).getBytes("UTF-8")));
        boolean accepted = false;
        String line;
        while ((line = readLine(in)) != null && line.length() > 0) {
            int colon = line.indexOf(':');
            if (colon > 0 && "sec-websocket-accept".equalsIgnoreCase(line.substring(0, colon).trim())) {
                accepted = expected.equals(line.substring(colon + 1).trim());
            }
        }
        if (!accepted) {
            throw new IOException("handshake: bad Sec-WebSocket-Accept");
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                break;
            }
            if (b != '\r') {
                buf.write(b);
            }
        }
        if (b == -1 && buf.size() == 0) {
            return null;
        }
        return new String(buf.toByteArray(), "UTF-8");
    }

    private void readLoop(DataInputStream in) throws IOException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        while (!closed) {
            int b0 = in.readUnsignedByte();
            int b1 = in.readUnsignedByte();
            boolean fin = (b0 & 0x80) != 0;
            int opcode = b0 & 0x0F;
            long len = b1 & 0x7F;
            if (len == 126) {
                len = in.readUnsignedShort();
            } else if (len == 127) {
                len = in.readLong();
            }
            if (len < 0 || len > 16 * 1024 * 1024) {
                throw new IOException("frame too large: " + len);
            }
            byte[] mask = null;
            if ((b1 & 0x80) != 0) {
                mask = new byte[4];
                in.readFully(mask);
            }
            byte[] payload = new byte[(int) len];
            in.readFully(payload);
            if (mask != null) {
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
            }

            if (opcode == OP_CLOSE) {
                writeFrame(OP_CLOSE, payload.length >= 2 ? new byte[]{payload[0], payload[1]} : new byte[0]);
                return;
            } else if (opcode == OP_PING) {
                writeFrame(OP_PONG, payload);
            } else if (opcode == OP_TEXT || opcode == OP_CONTINUATION) {
                message.write(payload);
                if (fin) {
                    Log.d(TAG, "message: " + new String(message.toByteArray(), "UTF-8"));
                    message.reset();
                }
            }
            // OP_PONG 与二进制帧不用处理
        }
    }

    /**
     * 客户端发出的帧必须加掩码。
     */
    private synchronized void writeFrame(int opcode, byte[] payload) throws IOException {
        OutputStream o = out;
        if (o == null) {
            throw new IOException("not connected");
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream(payload.length + 14);
        frame.write(0x80 | opcode);
        if (payload.length < 126) {
            frame.write(0x80 | payload.length);
        } else if (payload.length <= 0xFFFF) {
            frame.write(0x80 | 126);
            frame.write(payload.length >>> 8);
            frame.write(payload.length & 0xFF);
        } else {
            frame.write(0x80 | 127);
            for (int shift = 56; shift >= 0; shift -= 8) {
                frame.write((int) (((long) payload.length >>> shift) & 0xFF));
            }
        }
        byte[] mask = new byte[4];
        new SecureRandom().nextBytes(mask);
        frame.write(mask);
        for (int i = 0; i < payload.length; i++) {
            frame.write(payload[i] ^ mask[i % 4]);
        }
        o.write(frame.toByteArray());
        o.flush();
    }

    private void shutdown(boolean sendClose) {
        if (closed) {
            return;
        }
        closed = true;
        dropIfCurrent(this);
        final Socket s = socket;
        if (sendClose && out != null) {
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 1000: normal closure
                        writeFrame(OP_CLOSE, new byte[]{0x03, (byte) 0xE8});
                    } catch (IOException ignored) {
                    }
                    closeQuietly(s);
                }
            });
        } else {
            closeQuietly(s);
        }
        writer.shutdown();
    }

    private static void closeQuietly(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
