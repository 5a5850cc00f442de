/*
 * Static factories that build the SDK's dialogs and toasts for payment, account, coupon, logout
 * and notice flows, each returning a configured but unshown dialog for the caller to show. Most
 * hand-built dialogs inflate one of a few shared layouts, relabel its views and attach click
 * listeners that dismiss first and then report to a callback, launch an activity through
 * IntentUtil or finish the host activity. Some buttons finish the Activity passed in, so that
 * context must be the activity that should close. Dialogs built from SDK dialog classes are only
 * made non-cancelable here. The one shared state is the last toast shown.
 */
package com.calrarex.pay.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrarex.pay.R;
import com.calrarex.pay.callback.IDialogCallBack;
import com.calrarex.pay.callback.PPayCallback;
import com.calrarex.pay.callback.PpaLogoutCallback;
import com.calrarex.pay.callback.RealNameCallBack;
import com.calrarex.pay.pa.activity.PALoginActivity;
import com.calrarex.pay.pa.activity.PaayActivity;
import com.calrarex.pay.pa.activity.ShareWebActivity;
import com.calrarex.pay.pa.activity.UpdateDialog;
import com.calrarex.pay.pa.bean.LoginWelfareInfo;
import com.calrarex.pay.pa.bean.PerfectWarmInfo;
import com.calrarex.pay.pa.bean.PopWindowInfoBean;
import com.calrarex.pay.pa.bean.PrefectGuide;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dialog.AlertTipDialog;
import com.calrarex.pay.pa.dialog.AuthenticationDialog;
import com.calrarex.pay.pa.dialog.BaseDialog;
import com.calrarex.pay.pa.dialog.CouponDialog;
import com.calrarex.pay.pa.dialog.NormalWebDialog;
import com.calrarex.pay.pa.dialog.PaExtDialog;
import com.calrarex.pay.pa.dialog.PerfectAccountDialog;
import com.calrarex.pay.pa.dialog.PerfectWarmDialog;
import com.calrarex.pay.pa.dialog.PerfectWarmDialogNew;
import com.calrarex.pay.pa.dialog.RealNameDialog;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.AppUpdateData;
import com.calrarex.pay.pa.dto.CallbackNOStartService;
import com.calrarex.pay.pa.dto.CommonResponse;
import com.calrarex.pay.pa.dto.CommonResponseIn;
import com.calrarex.pay.pa.dto.CouponsData;
import com.calrarex.pay.pa.dto.RebateInfo;
import com.calrarex.pay.pa.dto.UserInfo;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.pa.interfaces.AppUpdateCallBack;
import com.calrarex.pay.pa.interfaces.CardIDNumber;
import com.calrarex.pay.pa.interfaces.PayPermissInterface;
import com.calrarex.pay.pa.service.FloatWindowService;

import java.util.List;
import java.util.regex.Pattern;

public class DialogUtils {

    /**
     * Last toast shown by showToast, kept so the next call can cancel it.
     */
    private static Toast mToast;
    private static Toast toast;

    /**
     * 提示toast
     *
     * @param context
     * @param text
     */
    public static void showToast(Context context, String text) {
        // Cancelling the previous toast first means rapid calls replace the message on screen
        // instead of queueing several short toasts one after another.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * 显示加载中
     *
     * @param context 上下文
     * @param msg
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // Full-screen translucent dialog with the loading layout; it is cancelable, so the back
        // key closes it. Only the v2 variant writes msg into the layout.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.papasdk_loding_layout2);
        return dialog;
    }

    /**
     * 显示加载中
     *
     * @param context 上下文
     * @param msg
     */
    public static Dialog createLoadingDialogv2(Context context, String msg) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.papasdk_loding_layout2);

        // Unlike createLoadingDialog, the layout's text view is made visible and filled with msg,
        // so that view must exist in the layout.
        TextView title = dialog.findViewById(R.id.textView);
        title.setVisibility(View.VISIBLE);
        title.setText(msg);
        return dialog;
    }

    /**
     * 显示更新
     *
     * @param context 上下文
     */
    public static UpdateDialog createUpdateDialog(Context context, AppUpdateData appUpdateData, AppUpdateCallBack appUpdateCallBack) {
        UpdateDialog dialog = new UpdateDialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, appUpdateData, appUpdateCallBack);
        // Not cancelable, so the back key cannot close the update prompt; only UpdateDialog's own
        // controls, driven by appUpdateCallBack, can end it.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 退出确认提示
     *
     * @param context 上下文
     */
    public static Dialog createConfirmExitDialog(final Activity context, final int status) {
        // The exitCertainBtn image only closes the dialog and leaves the activity running, while
        // exitCancelBtn ends the flow: it reports status to the global pay callback and finishes
        // the activity.
        final Dialog alertDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.papasdk_papa_dialog_confirm_exit_dialog, null);
        ImageView certainBtn = view.findViewById(R.id.exitCertainBtn);
        ImageView cancelBtn = view.findViewById(R.id.exitCancelBtn);
        alertDialog.setContentView(view);

        certainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The listener is fetched from PPayCenter at click time, not when the dialog is
                // built, and may be null, in which case nothing is reported but the activity still
                // finishes.
                PPayCallback callback = PPayCenter.getCallBackListener();
                if (callback != null) {
                    callback.onPayFinished(status);
                }

                context.finish();
            }
        });

        return alertDialog;
    }

    /**
     * 退出支付提示
     *
     * @param context 上下文
     */
    public static Dialog createConfirmExitDialog(final Activity context, final PPayCallback object, final int status, final String order,
                                                 final String amount, CallbackNOStartService callbackNOStartService, String rebateAmount,
                                                 CommonResponse<RebateInfo> rebateInfoCommonResponse) {
        // Pay-exit dialog whose text and buttons depend on pay status, on whether the logged-in
        // account is a guest or has no mobile, and on an optional rebate response; the rebate
        // block further down overrides the guest/mobile setup when it applies.
        final Dialog alertDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.papasdk_pay_finish_dialog, null);
        TextView title = view.findViewById(R.id.title);
        TextView message = view.findViewById(R.id.message);
        Button bindPhone = view.findViewById(R.id.bindPhone);
        Button backGame = view.findViewById(R.id.backGame);
        TextView notice = view.findViewById(R.id.notice);
        ImageView adView = view.findViewById(R.id.adview);
        LinearLayout nohoneNotice = view.findViewById(R.id.noPhoneNotice);
        message.setText("支付尚未完成,您确定放弃此次支付吗?");
        AccountBean accountBean = AccountUtil.getInstance(context).getAccountData();
        // Defaults stay empty when no account is stored, so the guest check fails and the
        // empty-mobile branch is taken.
        String mobile = "";
        String loginAccount = "";
        if (accountBean != null) {
            mobile = accountBean.getMobile();
            loginAccount = accountBean.getAccount();
        }
        // True only when a rebate response exists, reports error 0 and rebateAmount is not the
        // string "0". Example: error 0 with amount "5" gives true; amount "0" gives false. A null
        // rebateAmount also gives true, because "0".equals(null) is false.
        boolean rebateStatus = rebateInfoCommonResponse != null && rebateInfoCommonResponse.getError() == 0 && !"0".equals(rebateAmount);
        // Without a rebate: an account name containing "游客" shows the "完善帐号" prompt, else an empty
        // mobile shows "绑定手机", else both the extra button and the notice row are hidden.
        if (!rebateStatus && StringUtils.isNotEmpty(loginAccount) && loginAccount.contains("游客")) {
            bindPhone.setVisibility(View.VISIBLE);
            notice.setText("您的账号存在安全风险,建议绑定手机");
            nohoneNotice.setVisibility(View.VISIBLE);
            backGame.setText("完善帐号");
        } else if (!rebateStatus && StringUtils.isEmpty(mobile)) {
            bindPhone.setVisibility(View.VISIBLE);
            notice.setText("您的账号存在安全风险,建议绑定手机");
            nohoneNotice.setVisibility(View.VISIBLE);
            backGame.setText("绑定手机");
        } else {
            bindPhone.setVisibility(View.GONE);
            nohoneNotice.setVisibility(View.GONE);
        }
        alertDialog.setContentView(view);
        // The status overrides the default "abandon payment" message: 5000 shows the amount
        // through fromHtml, 5003 and 5001 switch the title to "提示" with their own text, and any
        // other status keeps the default.
        if (status == 5000) {
            message.setText(StringUtils.fromHtml("充值金额" + amount + "元"));
        } else if (status == 5003) {
            // 支付中

            title.setText("提示");
            message.setText("支付中请稍后查看");
        } else if (status == 5001) {
            // 支付失败
            title.setText("提示");
            message.setText("支付失败请重新提交");
        }
        // Final copies so the anonymous listeners below can read the account name and mobile.
        final String finalLoginAccount = loginAccount;
        final String finalMobile = mobile;
        // Reports status first. A guest is sent to the account screen, with the static flag set so
        // PaayActivity does not start the float service. An account with no mobile gets the
        // optional noStartService hook and the bind-mobile web page. Any other account only
        // finishes.
        backGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (object != null) {
                    object.onPayFinished(status);
                }
                if (StringUtils.isNotEmpty(finalLoginAccount) && finalLoginAccount.contains("游客")) {
                    PaayActivity.notStartFloatService = true;
                    IntentUtil.getInstance(context).goMGMainActivityAccount(context);
                } else if (StringUtils.isEmpty(finalMobile)) {
                    if (callbackNOStartService != null) {
                        callbackNOStartService.noStartService();
                    }
                    // The bind-mobile page is opened by URL under RPCClient.PAPA_ACCOUNTROOT
                    // through the ShareWebActivity helper below.
                    DialogUtils.goShareWebActivity(context, RPCClient.PAPA_ACCOUNTROOT + "/static/userCenter/bindmobile.html");
                }
                context.finish();
            }
        });
        // Despite its id, this button binds nothing; it only reports status and finishes the
        // activity.
        bindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (object != null) {
                    object.onPayFinished(status);
                }
                context.finish();
            }
        });
        // Rebate branch: it replaces the texts and listeners set above. The try block means an
        // exception partway through, for example from a missing data object, leaves the dialog as
        // configured up to that step.
        try {
            // Same test as rebateStatus, so this runs exactly when the guest/mobile prompts above
            // were skipped and the else branch hid the button and notice.
            if (rebateInfoCommonResponse != null && rebateInfoCommonResponse.getError() == 0 && !"0".equals(rebateAmount)) {
                CommonResponseIn<RebateInfo> rebateInfoCommonResponseIn = rebateInfoCommonResponse.getData();
                // Server-side success flag; when false the dialog keeps the hidden-button layout
                // from above.
                if (rebateInfoCommonResponseIn.isIs_success()) {
                    RebateInfo rebateInfo = rebateInfoCommonResponseIn.getInfo();
                    if (rebateInfo != null) {
                        // Guest account: button label and jump URL come from the tourist fields of
                        // RebateInfo, and the notice asks to raise account security.
                        if (StringUtils.isNotEmpty(loginAccount) && loginAccount.contains("游客")) {

                            backGame.setText(rebateInfo.getTourist_copywriting());
                            bindPhone.setVisibility(View.VISIBLE);
                            adView.setImageResource(R.drawable.papasdk_papa_hongbao_icon);
                            notice.setText("获得" + rebateAmount + "元红包，请提升帐号安全级别");
                            nohoneNotice.setVisibility(View.VISIBLE);
                            backGame.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    if (object != null) {
                                        object.onPayFinished(status);
                                    }
                                    if (StringUtils.isNotEmpty(finalLoginAccount) && finalLoginAccount.contains("游客")) {
                                        // Opens the rebate's tourist URL through IntentUtil, using
                                        // the button's context rather than the activity reference.
                                        IntentUtil.getInstance(backGame.getContext()).start(backGame.getContext(), rebateInfo.getTourist_jump_url());
                                    }
                                    context.finish();
                                }
                            });
                        } else {
                            // Non-guest account: shows the rebate amount with the general
                            // copywriting and jump URL. Both buttons report status and finish, and
                            // only backGame opens the URL.
                            adView.setImageResource(R.drawable.papasdk_papa_hongbao_icon);
                            nohoneNotice.setVisibility(View.VISIBLE);
                            notice.setText("本次获得" + rebateAmount + "元红包");
                            backGame.setVisibility(View.VISIBLE);
                            bindPhone.setVisibility(View.VISIBLE);
                            backGame.setText(rebateInfo.getCopywriting());
                            backGame.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    if (object != null) {
                                        object.onPayFinished(status);
                                    }
                                    IntentUtil.getInstance(backGame.getContext()).start(backGame.getContext(), rebateInfo.getJump_url());
                                    context.finish();
                                }
                            });
                            bindPhone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    if (object != null) {
                                        object.onPayFinished(status);
                                    }
                                    context.finish();
                                }
                            });
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Back key and outside taps cannot close it, so leaving goes through a button, and every
        // button listener reports status and finishes the activity.
        alertDialog.setCancelable(false);
        return alertDialog;
    }

    /**
     * 完善帐号提示
     *
     * @param context
     */
    public static Dialog createCompletAccountDialog(final Context context, final boolean isMustComplete, final String intentJson, final String extJson) {
        // Guest-account completion prompt. Both branches set the same notice and labels, differing
        // only in the character variant of "完善账号"; isMustComplete changes only what the second
        // button does.
        final Dialog alertDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.papasdk_pay_finish_dialog, null);
        TextView title = view.findViewById(R.id.title);
        TextView message = view.findViewById(R.id.message);
        Button bindPhone = view.findViewById(R.id.bindPhone);
        Button backGame = view.findViewById(R.id.backGame);
        TextView notice = view.findViewById(R.id.notice);
        LinearLayout nohoneNotice = view.findViewById(R.id.noPhoneNotice);
        alertDialog.setContentView(view);
        title.setText("完善帐号");
        bindPhone.setVisibility(View.VISIBLE);
        nohoneNotice.setVisibility(View.VISIBLE);
        if (isMustComplete) {
            notice.setText("您的账号为游客账号，建议完善账号");
            backGame.setText("完善账号");
            bindPhone.setText("下次再说");
        } else {
            notice.setText("您的账号为游客账号，建议完善账号");
            backGame.setText("完善帐号");
            bindPhone.setText("下次再说");
        }
        backGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Opens the account screen; the host activity is not finished here.
                IntentUtil.getInstance(context).goMGMainActivityAccount(context);
            }
        });
        bindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // When completion is optional, "下次再说" continues into intentPapa with the passed
                // JSON strings. When completion is required, it only closes the dialog.
                if (!isMustComplete) {
                    IntentUtil.getInstance(context).intentPapa(context, intentJson, extJson);
                }
            }
        });
        return alertDialog;
    }

    public static void goShareWebActivity(Context context, String url) {
        // Wraps a plain URL as an IntentDateBean with link type 4 and the URL as the link value,
        // then delegates to the bean overload.
        IntentDateBean intentDateBean = new IntentDateBean();
        intentDateBean.setLink_type(4);
        intentDateBean.setLink_type_val(url);
        goShareWebActivity(context, intentDateBean);
    }

    public static void goShareWebActivity(Context context, IntentDateBean intentDateBean) {
        Intent intent = new Intent(context, ShareWebActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP: if a ShareWebActivity is already in the task, the activities
        // above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // ShareWebActivity receives the whole bean plus two of its values, the float-icon flag and
        // the JSON user data, under separate keys.
        intent.putExtra("key_intentdate", intentDateBean);
        intent.putExtra("key_float_icon", intentDateBean.isShowFloatIcon());
        intent.putExtra("key_user_info", intentDateBean.getJsonData());
        context.startActivity(intent);
    }

    /**
     * 手机号码简化版
     *
     * @param mobileNumber
     */
    public static boolean isMobileNO(String mobileNumber) {
        // Eleven digits starting with 13x, 15x except 154, or 18x. [^4,\D] allows any digit but 4.
        // Example: "15012345678" matches, "15412345678" and "17012345678" do not. A null argument
        // makes matcher throw.
        String telRegex = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
        return Pattern.compile(telRegex).matcher(mobileNumber).matches();
    }


    /**
     * 退出登录弹窗
     *
     * @param context
     * @param logoutCallback
     */
    public static Dialog doLogout(final Context context, PpaLogoutCallback logoutCallback, final int openUid) {
        // PaExtDialog gets the logout callback and openUid. The show event is forwarded to its
        // onShow so it can prepare itself once visible.
        final PaExtDialog alertDialog = new PaExtDialog(context, R.style.MyDialog2, logoutCallback, openUid);
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.onShow();
            }
        });
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only a dismissal that PaExtDialog records as type 1 restarts FloatWindowService;
                // other dismiss types start nothing.
                if (alertDialog.getDismisType() == 1) {
                    context.startService(new Intent(context, FloatWindowService.class));
                }
            }
        });
        return alertDialog;
    }

    /**
     * 显示pop弹窗
     *
     * @param context
     * @param userInfo
     */
    public static Dialog createPopErrorDialog(final Activity context, final UserInfo userInfo) {
        // Title and content come straight from userInfo, and the button label changes only when
        // one is given. A non-empty download URL shows the two-button row (cancel and download);
        // otherwise only the single cancel button is shown.
        final Dialog alertDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.papasdk_papa_dialog_showpayerror_dialog, null);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        Button downloadBtn = view.findViewById(R.id.downLoadBtn);
        Button cancelButton = view.findViewById(R.id.cancel);
        LinearLayout lay_1 = view.findViewById(R.id.lay_1);
        TextView notice = view.findViewById(R.id.notice);
        TextView mContent = view.findViewById(R.id.content);
        notice.setText(userInfo.getTitle());
        mContent.setText(userInfo.getContent());
        if (!TextUtils.isEmpty(userInfo.getButton_title())) {
            downloadBtn.setText(userInfo.getButton_title());
        }
        if (!TextUtils.isEmpty(userInfo.getDownload_url())) {
            lay_1.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        } else {
            lay_1.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        }
        alertDialog.setContentView(view);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download button does not dismiss, so the dialog stays open behind whatever
                // IntentUtil.start opens.
                IntentUtil.getInstance(context).start(context, userInfo.getDownload_url());
            }
        });
        // Not cancelable, so it closes only through the two cancel buttons.
        alertDialog.setCancelable(false);
        return alertDialog;
    }

    /**
     * 显示token失效提示
     *
     * @param context
     */
    public static Dialog createTokenFailedDialog(final Activity context) {
        // The only button dismisses and finishes the activity, and the dialog is not cancelable,
        // so a token failure always ends the host activity once the user acknowledges it.
        final Dialog alertDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.papasdk_papa_dialog_token_failed_dialog, null);
        ImageView exitBtn = view.findViewById(R.id.exitCertainBtn);
        alertDialog.setContentView(view);

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                context.finish();
            }
        });

        alertDialog.setCancelable(false);
        return alertDialog;
    }

    /**
     * Reuses the exit-confirm layout with delete texts. Deletion goes through
     * PALoginActivity.deleteAccount and is skipped when the account string is empty.
     */
    public static Dialog createDeleteAccountDialog(final PALoginActivity context, final String account) {
        final Dialog alertDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.papasdk_papa_dialog_confirm_exit_dialog, null);
        ImageView exit = view.findViewById(R.id.exitCertainBtn);
        ImageView cancel = view.findViewById(R.id.exitCancelBtn);
        TextView title = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);
        TextView cancle = view.findViewById(R.id.cancle);
        TextView ok = view.findViewById(R.id.ok);
        alertDialog.setContentView(view);
        title.setText("删除提醒");
        content.setText("您确定删除账号" + account + "?");
        cancle.setText("取消");
        ok.setText("删除");
        // INVISIBLE hides the title but keeps its space in the layout, unlike GONE.
        title.setVisibility(View.INVISIBLE);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (StringUtils.isNotEmpty(account)) {
                    context.deleteAccount(account);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        return alertDialog;
    }

    public static Dialog createCouponDialog(Context context, List<CouponsData> data, CardIDNumber cardIDNumber, int selected, boolean isNewProtocol) {
        // CouponDialog receives the list, the selection callback, the selected index and the
        // protocol flag. The window is then made full-screen by clearing the decor view's padding
        // and setting width and height to MATCH_PARENT.
        final CouponDialog alertDialog = new CouponDialog(context, R.style.DialogCoupon, data, cardIDNumber, selected, isNewProtocol);
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        return alertDialog;
    }

    /**
     * 显示papapay支付失败提示
     *
     * @param context
     * @param msg
     */
    public static Dialog createPapapayErrorDialog(final Context context, String msg) {
        // The exitCertainBtn image opens the in-app currency top-up through intentPapaAppPay with
        // false and an empty string; exitCancelBtn only dismisses so another pay method can be
        // chosen.
        final Dialog alertDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.papasdk_papa_dialog_confirm_exit_dialog, null);
        ImageView exit = view.findViewById(R.id.exitCertainBtn);
        ImageView cancel = view.findViewById(R.id.exitCancelBtn);
        TextView title = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);
        TextView cancle = view.findViewById(R.id.cancle);
        TextView ok = view.findViewById(R.id.ok);
        alertDialog.setContentView(view);
        title.setText("提示");
        content.setText(msg);
        cancle.setText("更换充值方式");
        ok.setText("充值啪币");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                IntentUtil.getInstance(context).intentPapaAppPay(context, false, "");

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        return alertDialog;
    }

    /**
     * 显示papapay确认支付提示
     *
     * @param context
     * @param payPermissInterface
     */
    public static Dialog createPapapayDialog(final Context context, final PayPermissInterface payPermissInterface) {
        // The two buttons answer payPermissInterface with true or false. This dialog stays
        // cancelable, so closing it with the back key calls neither.
        final Dialog alertDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.papasdk_papa_dialog_confirm_exit_dialog, null);
        ImageView exit = view.findViewById(R.id.exitCertainBtn);
        ImageView cancel = view.findViewById(R.id.exitCancelBtn);
        TextView title = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);
        TextView cancle = view.findViewById(R.id.cancle);
        TextView ok = view.findViewById(R.id.ok);
        alertDialog.setContentView(view);
        title.setText("确认支付");
        content.setText("你确认要支付吗？");
        cancle.setText("取消支付");
        ok.setText("确认支付");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                payPermissInterface.alowPay(true);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                payPermissInterface.alowPay(false);
            }
        });

        return alertDialog;
    }

    /**
     * These wrappers only disable back-key and outside-touch dismissal; content and button
     * handling live in the dialog classes.
     */
    public static PerfectAccountDialog createPerfectAccountDialog(Context context, PrefectGuide data) {
        PerfectAccountDialog dialog = new PerfectAccountDialog(context, data);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog createAuthenticationDialog(Context context, LoginWelfareInfo data, AuthenticationDialog.AuthenCallBack callBack) {
        AuthenticationDialog dialog = new AuthenticationDialog(context, data, callBack);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog createRealNameDialog(Context context, PopWindowInfoBean data, RealNameCallBack callBack) {
        Dialog dialog = new RealNameDialog(context, data, callBack);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }


    public static PerfectWarmDialog createPerfectWarmDialog(Context context, PerfectWarmInfo data) {
        PerfectWarmDialog dialog = new PerfectWarmDialog(context, data);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    public static PerfectWarmDialogNew createPerfectWarmDialogNew(Context context, PopWindowInfoBean data, IDialogCallBack callBack, String dialog_tag) {
        // An anonymous subclass overrides getDialogTag so each instance reports the tag passed in.
        PerfectWarmDialogNew dialog = new PerfectWarmDialogNew(context, data, callBack) {
            @Override
            public String getDialogTag() {
                return dialog_tag;
            }
        };

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    public static PerfectWarmDialogNew createPerfectWarmDialogNew(Context context, PopWindowInfoBean data, IDialogCallBack callBack) {
        // Uses the fixed tag "_dialog_warm" when the caller gives none.
        return DialogUtils.createPerfectWarmDialogNew(context, data, callBack, "_dialog_warm");
    }


    /**
     * 显示认证完成提示
     *
     * @param context
     * @param auth
     */
    public static Dialog onAuthenticationFinish(Context context, String title, String auth, IDialogCallBack call) {
        // When auth is empty, the layout's own text stays. The callback's onRightClick runs before
        // dismiss, so it still sees the dialog showing; a null callback just dismisses.
        final BaseDialog alertDialog = new BaseDialog(context, R.style.MyDialog2);
        View view = LayoutInflater.from(context).inflate(R.layout.papasdk_authentication_success, null);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        if (!StringUtils.isEmpty(auth)) {
            TextView content = view.findViewById(R.id.tv_content);
            content.setText(auth);
        }
        Button btn_commit = view.findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (call != null) {
                    call.onRightClick(alertDialog, null);
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.setContentView(view);
        return alertDialog;
    }

    /**
     * Generic two-button confirm built on the pay-finish layout with the message hidden. bindPhone
     * is the left button and backGame the right one, matching onLeftClick and onRightClick. call
     * is used without a null check, so it must be non-null.
     */
    public static Dialog createConfirmDialog(Context context, final ConfirmDialgContent confirmDialgContent, IDialogCallBack call) {
        final Dialog alertDialog = new Dialog(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar_MinWidth);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.papasdk_pay_finish_dialog, null);
        TextView title = view.findViewById(R.id.title);
        TextView mMessage = view.findViewById(R.id.message);
        Button bindPhone = view.findViewById(R.id.bindPhone);
        Button backGame = view.findViewById(R.id.backGame);
        TextView notice = view.findViewById(R.id.notice);
        LinearLayout nohoneNotice = view.findViewById(R.id.noPhoneNotice);
        alertDialog.setContentView(view);
        bindPhone.setVisibility(View.VISIBLE);
        nohoneNotice.setVisibility(View.VISIBLE);
        mMessage.setVisibility(View.GONE);
        title.setText(confirmDialgContent.title);
        notice.setText(confirmDialgContent.content);
        bindPhone.setText(confirmDialgContent.leftButtonTxt);
        backGame.setText(confirmDialgContent.rightButtonTxt);

        backGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it gets the still-showing dialog.
                call.onRightClick(alertDialog, null);
                alertDialog.dismiss();
            }
        });

        bindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call.onLeftClick(alertDialog, null);
                alertDialog.dismiss();
            }
        });

        return alertDialog;
    }

    /**
     * Plain holder read once when createConfirmDialog builds the dialog; changing its fields
     * afterwards does not change a dialog already built.
     */
    public static class ConfirmDialgContent {
        public String title;
        public String content;
        public String leftButtonTxt;
        public String rightButtonTxt;
    }

    /**
     * Non-cancelable, so AlertTipDialog closes only through its own controls and callBack.
     */
    public static Dialog createAlertTipDialog(Context context, PopWindowInfoBean data, IDialogCallBack callBack) {
        Dialog dialog = new AlertTipDialog(context, data, callBack);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog createPolicyDialog(Context context, PopWindowInfoBean data, IDialogCallBack listener) {
        // The policy notice is a NormalWebDialog that cannot be closed by the back key or outside
        // taps, only through its listener-driven controls.
        Dialog dialog = new NormalWebDialog(context, data, listener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }
}
