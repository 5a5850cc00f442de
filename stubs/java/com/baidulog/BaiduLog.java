/*
 * Stand-in for the Baidu ad-tracking (conversion) log service. The real one sends events to
 * Baidu; this one records each event in memory and writes a log line: nothing leaves the machine.
 */
package com.baidulog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BaiduLog {

    private static final String TAG = "BaiduLog";

    /** Event type: the app was activated (first start). */
    public static final int BaiduMobAdTrackActEventTypeActive = 1;

    private static final List<String> sentLogs = new ArrayList<String>();

    private final String id;

    /** @param id the tracking id from the manifest (PA_BAIDU_SDK) */
    public BaiduLog(String id) {
        this.id = id;
    }

    /** Records the event as "id:type" (see getSentLogs). */
    public void sendLog(Context context, int eventType) {
        String entry = id + ":" + eventType;
        synchronized (sentLogs) {
            sentLogs.add(entry);
        }
        Log.i(TAG, "event recorded (not sent): " + entry + " from " + (context != null ? context.getPackageName() : null));
    }

    /** The events recorded so far in this process, oldest first, as "id:type". */
    public static List<String> getSentLogs() {
        synchronized (sentLogs) {
            return new ArrayList<String>(sentLogs);
        }
    }
}
