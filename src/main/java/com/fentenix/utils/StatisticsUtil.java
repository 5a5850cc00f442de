package com.fentenix.utils;

import android.util.Log;

import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.business.StatFactory;
import com.calrarex.pay.pa.dto.StatActEvent;

/**
 * Click events of the account pages, reported to the SDK server like the login screen's
 * (StatFactory, RPCClient.statisticAct): the event name is the StatActEvent constant's name.
 */
public class StatisticsUtil {
    private static final String TAG = "StatisticsUtil";

    /**
     * Reports event, for example "register_get_code". A name with no StatActEvent constant is
     * only logged.
     */
    public static void onEvent(String event) {
        StatActEvent act;
        try {
            act = StatActEvent.valueOf(event);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "no StatActEvent named " + event + ", not reported");
            return;
        }
        StatFactory.sendCommentPoint(PPayCenter.getContext(), act);
    }
}
