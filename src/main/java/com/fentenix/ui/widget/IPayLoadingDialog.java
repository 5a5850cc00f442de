package com.fentenix.ui.widget;

import android.app.Activity;

import com.calrarex.pay.R;
import com.calrarex.pay.pa.dialog.LodingDialog;

/**
 * The one loading dialog of the account pages: a LodingDialog with a text. Pages open it before
 * a request and the request's callback closes it, so it is kept here rather than in a page.
 */
public class IPayLoadingDialog {

    private static LodingDialog dialog;

    /**
     * Shows a loading dialog with text over activity, closing any one still shown first.
     */
    public static synchronized void showDialog(Activity activity, String text) {
        dismissDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new LodingDialog(activity, R.style.MyDialog, text);
        dialog.showdialog();
    }

    /** Closes the dialog if one is shown; does nothing otherwise. */
    public static synchronized void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
