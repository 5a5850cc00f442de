/*
 * Stand-in for the super SDK's (com.selrenix.zssuper) log helper: writes to android.util.Log.
 */
package com.selrenix.zssuper.protocol.utils;

import android.util.Log;

public class ZSLog {

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
