/*
 * Keeps a shared count of open dialogs and lets a broadcast close a dialog. show passes 1 to
 * GameProcessManager's setDialogCount and the dismiss listener installed in onCreate passes -1, so
 * each shown dialog is balanced by its dismiss. While attached to a window, the dialog listens for
 * the close action and dismisses itself when the tag extra equals its getDialogTag or is
 * "_all_dialog".
 */
package com.calrarex.pay.pa.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.calrarex.pay.R;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.bean.GameProcessManager;

public class BaseDialog extends Dialog {

    /**
     * Both are made only by the first two constructors; with the third, both stay null,
     * onAttachedToWindow registers nothing and the close broadcast is ignored.
     */
    IntentFilter dialogFilter;
    DialogReceiver dialogReceiver;
    /** The caller's dismiss listener, run by the counting listener that onCreate sets. */
    private OnDismissListener onDismissListener;
    public static final String KEY_PARAMS_CLOSE_DIALOG_TAG = "_params_close_dialog_tag";

    public BaseDialog(Context context) {
        this(context, R.style.MyDialog2);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (dialogReceiver == null) {
            dialogReceiver = new DialogReceiver();
        }
        if (dialogFilter == null) {
            dialogFilter = new IntentFilter("_papa_action_close_dialog");
        }
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Balances the increment in show. A listener set through setOnDismissListener, before or
        // after this, runs after the count.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                GameProcessManager.getInstance().setDialogCount(-1);
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(dialog);
                }
            }
        });
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    public void show() {
        GameProcessManager.getInstance().setDialogCount(1);
        super.show();
    }

    class DialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("_papa_action_close_dialog".equals(intent.getAction())) {
                String tag = intent.getStringExtra(KEY_PARAMS_CLOSE_DIALOG_TAG);
                if ((StringUtils.isNotEmpty(getDialogTag()) && getDialogTag().equals(tag))
                        || "_all_dialog".equals(tag)) {
                    BaseDialog.this.dismiss();
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // A dialog shown again after a dismiss needs a new receiver: the detach cleared it.
            if (dialogReceiver == null && dialogFilter != null) {
                dialogReceiver = new DialogReceiver();
            }
            if (dialogReceiver != null) {
                // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from the same app.
                ContextCompat.registerReceiver(getContext(), dialogReceiver, dialogFilter,
                        ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (dialogReceiver != null) {
                getContext().unregisterReceiver(dialogReceiver);
                // Cleared after unregistering, so a later detach does not unregister twice. The
                // next attach makes a new one.
                dialogReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base tag is empty and never matches, so only "_all_dialog" closes a dialog that does not
     * override this.
     */
    public String getDialogTag() {
        return "";
    }
}
