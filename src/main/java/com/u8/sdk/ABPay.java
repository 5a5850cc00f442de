/*
 * Sends payment requests from the IPay interface straight to the ABSDK singleton and reports every
 * payment method as supported.
 */
package com.u8.sdk;

import android.app.Activity;

import com.wufun.sdk.IPay;
import com.wufun.sdk.PayParams;

public class ABPay implements IPay {

    public ABPay(Activity ctx){
    }

    @Override
    public void pay(PayParams params) {
        ABSDK.getInstance().pay(params);
    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }
}
