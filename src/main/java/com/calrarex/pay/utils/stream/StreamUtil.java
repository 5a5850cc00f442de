package com.calrarex.pay.utils.stream;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtil {

    /**
     * 关闭流，忽略 null 和关闭时的异常
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
