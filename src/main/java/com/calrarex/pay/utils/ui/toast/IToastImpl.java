/*
 * Contract for showing a text message, short or long, in a given Context.
 */
package com.calrarex.pay.utils.ui.toast;

import android.content.Context;

public interface IToastImpl {

    public void showShort(Context context, String info);

    public void showLong(Context context, String info);

}
