/*
 * Opens the warning dialog and the account-completion dialog and turns their button presses into
 * calls on the caller's IDialogCallBack. Each call carries a ButtonBean whose action is looked up
 * from the configured event name. The warning's right button can exit the game, open an account
 * dialog, or pass the event on. The account dialog's right button is handled differently depending
 * on whether the guide has welfare. Certification events open a further account dialog from the
 * certification config and chain its callbacks back to the same caller.
 */
package com.calrarex.pay.pa.dialog;

import android.app.Dialog;
import android.content.Context;

import com.calrarex.pay.callback.IDialogCallBack;
import com.calrarex.pay.callback.impl.DialogCallBackWrap;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.pa.bean.ButtonAction;
import com.calrarex.pay.pa.bean.ButtonBean;
import com.calrarex.pay.pa.bean.PerfectWarmInfo;
import com.calrarex.pay.pa.bean.PopWindowInfoBean;
import com.calrarex.pay.pa.bean.PrefectGuide;
import com.calrarex.pay.pa.business.PPayCenter;

public class PerfectDialogManger {
    //弹出告警弹框
    public void showWarmDialog(final Context context, final PerfectWarmInfo dialogInfo, final IDialogCallBack call) {
        final PerfectWarmDialog dialog = DialogUtils.createPerfectWarmDialog(context, dialogInfo);
        dialog.setCallBack(new DialogCallBackWrap() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
                call.onLeftClick(dialog, button(dialogInfo.getClose_btn_event()));
            }

            @Override
            public void onRightClick() {
                // "certification" dismisses the warning before opening the account dialog, while
                // "perfect" opens it on top and leaves the warning showing. Both use the
                // certification config.
                if ("crash".equals(dialogInfo.getButton_event())) {
                    PPayCenter.exitGame(0);
                } else if ("certification".equals(dialogInfo.getButton_event())) {
                    dialog.dismiss();
                    showPerfectAccountDialog(context, dialogInfo.getCertification_config(), call);
                } else if ("perfect".equals(dialogInfo.getButton_event())) {
                    showPerfectAccountDialog(context, dialogInfo.getCertification_config(), call);
                } else {
                    call.onRightClick(dialog, button(dialogInfo.getButton_event()));
                    dialog.dismiss();

                }
            }

        });
        dialog.show();
    }

    /**
     * Shows the dialog and returns it; the callback is passed to the factory instead of being
     * wrapped here.
     */
    public Dialog showWarmDialogNew(Context context, PopWindowInfoBean infoBean, IDialogCallBack callBack) {
        PerfectWarmDialogNew dialog = DialogUtils.createPerfectWarmDialogNew(context, infoBean, callBack);
        dialog.show();
        return dialog;
    }

    public void showPerfectAccountDialog(final Context mContext,
                                         final PrefectGuide guide,
                                         final IDialogCallBack call) {

        PerfectAccountDialog dialog = DialogUtils.createPerfectAccountDialog(mContext, guide);
        dialog.show();
        // The callback is attached right after show(). Clicks are handled later on the UI thread,
        // so none can arrive before it is set.
        dialog.setCall(new DialogCallBackWrap() {
            @Override
            public void onLeftClick() {
                call.onLeftClick(dialog, button(guide.getClose_btn_event()));
            }

            @Override
            public void onRightClick() {
                ButtonBean button = button(guide.getBtn_event());
                // Without welfare, every branch is followed by dismissing this dialog.
                // Certification opens a nested dialog whose left and right clicks reach the
                // original call, and other actions pass onRightClick on.
                if (guide.getWelfare() == null) {
                    if (ButtonAction.crash.equals(button.getAction())) {
                        PPayCenter.exitGame(0);
                    } else if (ButtonAction.certification.equals(button.getAction())) {
                        showPerfectAccountDialog(mContext, guide.getCertification_config(), new DialogCallBackWrap() {

                            @Override
                            public void onLeftClick(Dialog nestedDialog, ButtonBean button) {
                                super.onLeftClick(nestedDialog, button);
                                call.onLeftClick(nestedDialog, button);
                            }

                            @Override
                            public void onRightClick(Dialog d, ButtonBean b) {
                                call.onRightClick(d, b);
                            }
                        });
                    } else {
                        call.onRightClick(dialog, button);
                    }
                    dialog.dismiss();
                } else {
                    // With welfare, close passes the press on and leaves this dialog open. Any
                    // other action that is not a crash only dismisses the dialog and does not
                    // notify the caller.
                    if (ButtonAction.crash.equals(button.getAction())) {
                        PPayCenter.exitGame(0);
                    } else if (ButtonAction.close.equals(button.getAction())) {
                        call.onRightClick(dialog, button);
                    } else {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * The warning and guide dialogs carry their buttons' events as names of ButtonAction; the
     * callbacks are handed the button with that action.
     */
    private static ButtonBean button(String event) {
        ButtonBean button = new ButtonBean();
        // An event that matches no ButtonAction name, or a null event, leaves the action unset.
        // The crash, close and certification checks in the callers then fall through to their last
        // branch.
        for (ButtonAction action : ButtonAction.values()) {
            if (action.name().equals(event)) {
                button.setAction(action);
            }
        }
        return button;
    }
}
