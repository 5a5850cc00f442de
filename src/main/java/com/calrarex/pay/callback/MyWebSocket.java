/*
 * Keeps at most one connection in a static atomic slot. getWebSocket first empties and closes the
 * slot, builds the URI with its query parameters, stores the new instance and then starts the
 * asynchronous connect. The client callbacks compare their owner with the slot: onOpen closes a
 * connection that was replaced in the meantime, and onClose clears the slot only while it still
 * holds this instance.
 */
package com.calrarex.pay.callback;

import android.net.Uri;
import android.util.Log;

import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.http.RPCClient;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 登录后与消息服务（RPCClient.PAPA_SOCKET_URL）保持的长连接，PPayCenter 每 20 秒经它发一次心跳。
 * <p>
 * Java-WebSocket 的客户端（ws 明文，wss 走 TLS），连接参数 uid、token、game_id、imei 放在查询串里。
 * 收到的消息只记日志（SDK 里还没有消费者）。连接失败或被服务端关闭后，getWebSocketV2() 返回 null，
 * 心跳随之停止，直到下次登录重新连接。
 */
public class MyWebSocket {

    private static final String TAG = "MyWebSocket";

    /** 不加锁：库的线程在连接的锁里回调 onClose，而 close() 在主线程上要拿同一把锁 */
    private static final AtomicReference<MyWebSocket> current = new AtomicReference<>();

    private final int uid;
    private final WebSocketClient client;

    private MyWebSocket(URI uri, int uid) {
        this.uid = uid;
        client = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                // 连接中已被关闭
                if (current.get() != MyWebSocket.this) {
                    close();
                }
            }

            @Override
            public void onMessage(String message) {
                Log.d(TAG, "message: " + message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // compareAndSet means a late close of a replaced connection cannot wipe out the
                // newer one that now holds the slot.
                current.compareAndSet(MyWebSocket.this, null);
            }

            @Override
            public void onError(Exception ex) {
                Log.w(TAG, "connection ended: " + ex.getMessage());
            }
        };
    }

    /**
     * 关闭旧连接并按当前账号建立新连接（在库的线程里握手）。
     */
    public static MyWebSocket getWebSocket(int uid, String token, String gameId, String imei) {
        // Runs before the URL check, so an empty URL still ends the previous connection and leaves
        // the slot null.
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
        MyWebSocket ws = new MyWebSocket(URI.create(uri.toString()), uid);
        // Stored before connect so that onOpen, on the library's thread, finds this instance
        // current and keeps the connection open.
        current.set(ws);
        ws.client.connect();
        return ws;
    }

    /**
     * 当前的连接（连接中或已连上）；没有连接或已断开时为 null。
     */
    public static MyWebSocket getWebSocketV2() {
        return current.get();
    }

    /**
     * 关闭当前连接。
     */
    public static void close() {
        // Emptied before closing, so this connection's own callbacks see that it is no longer
        // current.
        MyWebSocket ws = current.getAndSet(null);
        if (ws != null) {
            ws.client.close();
        }
    }

    /**
     * 发一次心跳（库的写线程发出，主线程上不做网络 IO）。
     */
    public void sendHeart() {
        try {
            // Example: uid 42 sends {"type":"heart","uid":42}.
            client.send("{\"type\":\"heart\",\"uid\":" + uid + "}");
        } catch (WebsocketNotConnectedException e) {
            // 还在连接中，或刚断开
        }
    }
}
