/*
 * Shows a real-name verification dialog that cannot be cancelled and sends the entered name and ID
 * number to the server. A PopWindowInfoBean supplies its texts, buttons and agreement links.
 * Submission takes two rounds through commitRename: the first request goes out with isCommit
 * false, and on success the same data is sent again with isCommit true. A successful second round
 * updates the login rule, closes the dialog and reports to the RealNameCallBack. A PerfectWarmInfo
 * in that reply either exits the game at once or opens a PerfectWarmDialog whose buttons can end
 * the trial, log out or just close. The focus and text listeners share two flags, so the one
 * TextWatcher knows which field's clear icon to update.
 */
package com.calrarex.pay.pa.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calrarex.pay.R;
import com.calrarex.pay.callback.PPLoginCallBack;
import com.calrarex.pay.callback.RealNameCallBack;
import com.calrarex.pay.callback.impl.DialogCallBackWrap;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.NetWorkUtils;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.SdkCore;
import com.calrarex.pay.pa.bean.ButtonAction;
import com.calrarex.pay.pa.bean.PerfectWarmInfo;
import com.calrarex.pay.pa.bean.PopWindowInfoBean;
import com.calrarex.pay.pa.business.LoginResult;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.business.StatFactory;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.AutienticationResponse;
import com.calrarex.pay.pa.dto.CommonResponse;
import com.calrarex.pay.pa.dto.CommonResponseIn;
import com.calrarex.pay.pa.dto.LoginRuleBean;
import com.calrarex.pay.pa.dto.RealnameAuthRequest;
import com.calrarex.pay.pa.dto.StatActEvent;
import com.calrarex.pay.pa.dto.UserInfo;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.widget.htmltext.ClickableTableSpan;
import com.calrarex.pay.widget.htmltext.HtmlTextView;
import com.calrarex.pay.widget.htmltext.OnClickATagListener;

/**
 * Registers itself as the click, focus and text listener for several views, so each callback must
 * work out which control fired, from the view id or from the focus flags.
 */
public class RealNameDialog extends BaseDialog implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher {

    EditText et_name;
    EditText et_code;
    Button btn_center;
    HtmlTextView tv_title;
    HtmlTextView tv_content;
    ImageView iv_close;
    ImageView iv_back;
    ImageView iv_agree;
    HtmlTextView htv_left;
    HtmlTextView htv_right;
    ImageView iv_delete_name;
    ImageView iv_delete_code;
    LinearLayout bottomRootView;
    /**
     * False until the first verification request succeeds. It is passed as the last argument of
     * realnameAuth and stays true afterwards, so later submissions go straight to the committing
     * round.
     */
    boolean isCommit = false;
    /**
     * Time of the last accepted submit click in milliseconds, used by the one-second debounce in
     * onClick; the starting zero lets the first click through.
     */
    long clickTime = 0L;
    /**
     * Set by onFocusChange, which clears both flags on every call and then marks only the field
     * that gained focus.
     */
    private boolean nameFocus;
    private boolean codeFocus;
    /**
     * Server-supplied layout data. When it is null, onCreate leaves texts and optional views at
     * their layout defaults.
     */
    PopWindowInfoBean pop_window;
    /**
     * Receives onCancel from the close icon, onCommitSuccess and onSuccess from commitRename, and
     * onFail from the warm-info dialog.
     */
    RealNameCallBack callBack;

    public RealNameDialog(Context context, PopWindowInfoBean pop_window, RealNameCallBack
            callBack) {
        // Back key, outside touch and cancel are all disabled, so the dialog closes only through
        // explicit dismiss calls such as the back icon, the close callback or a successful commit.
        super(context, R.style.MyDialog2);
        this.pop_window = pop_window;
        this.callBack = callBack;
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Swallow the back key so the dialog cannot be dismissed with it
                return (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0);

            }
        });
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.papa_sdk_real_name_dialog);
        et_name = (EditText) findViewById(R.id.et_name);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_center = (Button) findViewById(R.id.btn_center);
        tv_title = (HtmlTextView) findViewById(R.id.tv_title);
        tv_content = (HtmlTextView) findViewById(R.id.tv_content);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_agree = (ImageView) findViewById(R.id.iv_agree);
        htv_left = (HtmlTextView) findViewById(R.id.htv_left);
        htv_right = (HtmlTextView) findViewById(R.id.htv_right);
        iv_delete_name = (ImageView) findViewById(R.id.iv_delete_name);
        iv_delete_code = (ImageView) findViewById(R.id.iv_delete_code);
        bottomRootView = (LinearLayout) findViewById(R.id.ll_bottom_root);
        iv_back.setOnClickListener(this);
        et_name.addTextChangedListener(this);
        et_code.addTextChangedListener(this);
        et_name.setOnFocusChangeListener(this);
        et_code.setOnFocusChangeListener(this);
        btn_center.setOnClickListener(this);
        iv_delete_name.setOnClickListener(this);
        iv_delete_code.setOnClickListener(this);

        // Everything below depends on pop_window; when it is null, the close icon, the agree
        // toggle and the link handlers stay unwired.
        if (pop_window != null) {
            tv_title.setHtml(pop_window.getTitle());
            tv_content.setHtml(pop_window.getText());
            // Without a center button the submit button is hidden, and since only btn_center
            // triggers commitRename, nothing can be submitted from this dialog.
            if (pop_window.getButton_center() == null) {
                this.btn_center.setVisibility(View.GONE);
            } else {
                StringUtils.setText(this.btn_center, pop_window.getButton_center().getText());
                StringUtils.setTextColor(this.btn_center,
                        pop_window.getButton_center().getText_color());
                this.btn_center.setVisibility(View.VISIBLE);
            }

            // The close icon appears only when the server supplies a close action. That action is
            // handed to callBack.onCancel together with this dialog, which leaves dismissing to
            // the callback.
            if (pop_window.getButton_close() != null) {
                this.iv_close.setVisibility(View.VISIBLE);
                this.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.onCancel(RealNameDialog.this, pop_window.getButton_close());
                        if (pop_window.getButton_close() == null)
                            RealNameDialog.this.dismiss();
                    }
                });
            } else {
                this.iv_close.setVisibility(View.GONE);
            }

            // Links in the agreement text open their href in an in-app web activity; returning
            // true tells HtmlTextView the tap was handled.
            htv_left.setClickableTableSpan(new UrlClickSpan());
            htv_left.setOnClickATagListener(new OnClickATagListener() {
                @Override
                public boolean onClick(View widget, String spannedText, String href) {
                    IntentUtil.getInstance(getContext()).goShareWebActivity(getContext(), href);
                    return true;
                }
            });
            if (pop_window.getButton_left() != null) {
                htv_left.setHtml(pop_window.getButton_left().getText());
                // The agree toggle starts in the state the server marks as checked; onClick
                // refuses to submit while it is unselected.
                iv_agree.setSelected(pop_window.getButton_left().isChecked());
            }

            // A transparent highlight stops a tapped link from leaving a coloured background on
            // the text.
            htv_left.setHighlightColor(this.getContext().getResources().getColor(android.R.color.transparent));

            htv_right.setClickableTableSpan(new UrlClickSpan());
            htv_right.setOnClickATagListener(new OnClickATagListener() {
                @Override
                public boolean onClick(View widget, String spannedText, String href) {
                    IntentUtil.getInstance(getContext()).goShareWebActivity(getContext(), href);
                    return true;
                }
            });
            if (pop_window.getButton_right() != null) {
                htv_right.setHtml(pop_window.getButton_right().getText());
            }
            htv_right.setHighlightColor(this.getContext().getResources().getColor(android.R.color.transparent));

            // The selected state is the only record of agreement; onClick reads it back with
            // isSelected.
            iv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_agree.setSelected(!iv_agree.isSelected());
                }
            });
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * One watcher serves both fields and gets no reference to the edited view, so the focus flags
     * pick which clear icon to update, and s is the focused field's text. For example, typing one
     * character into a focused, empty name field gives length 1 and shows iv_delete_name.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (nameFocus) {
            setClearIconVisible(iv_delete_name, s.length() > 0);
        }
        if (codeFocus) {
            setClearIconVisible(iv_delete_code, s.length() > 0);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Both flags are cleared first so a field that lost focus never keeps its flag. A field
        // gaining focus shows its clear icon only if it already holds text; a field losing focus
        // always hides its icon.
        nameFocus = false;
        codeFocus = false;
        if (hasFocus) {
            if (v == et_name) {
                nameFocus = true;
                setClearIconVisible(iv_delete_name, et_name.getText().length() > 0);
            } else if (v == et_code) {
                codeFocus = true;
                setClearIconVisible(iv_delete_code, et_code.getText().length() > 0);
            }
        } else if (v == et_name) {
            setClearIconVisible(iv_delete_name, false);
        } else if (v == et_code) {
            setClearIconVisible(iv_delete_code, false);
        }
    }

    protected void setClearIconVisible(View clearIcon, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden icon takes no layout space.
        clearIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_center) {
            // Debounce: a click less than 1000 ms after the last accepted one is dropped, e.g.
            // accepted at 5000, ignored at 5600, accepted at 6100. clickTime is updated before
            // validation, so a click that fails validation also starts a new window.
            if (System.currentTimeMillis() - clickTime < 1000) {
                return;
            }
            clickTime = System.currentTimeMillis();
            String uName = et_name.getText().toString();
            String uCode = et_code.getText().toString();
            // Uses the name field's window token; both fields share the dialog's window, so the
            // keyboard closes whichever field is focused.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
            }
            // Only emptiness is checked in this class; the name and ID format are not validated
            // here.
            if (StringUtils.isEmpty(uName) || StringUtils.isEmpty(uCode)) {
                Toast.makeText(getContext(), "请填写正确的身份信息", Toast.LENGTH_LONG).show();
                return;
            }
            if (!iv_agree.isSelected()) {
                ToastUtils.getInstance(getContext()).showToastSystem("请先阅读并同意协议政策");
                return;
            }
            // The trial process is told of the submission before commitRename checks the network,
            // so this call happens even when no request is sent.
            SdkCore.GameTrialProcessImpl.onSubmitCheckRealName(uName, uCode);
            commitRename(uName, uCode);
        } else if (v.getId() == R.id.iv_delete_name) {
            // Clearing the text fires onTextChanged with length 0, which hides this icon while the
            // field is focused.
            et_name.setText("");
        } else if (v.getId() == R.id.iv_delete_code) {
            et_code.setText("");
        } else if (v.getId() == R.id.iv_back) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Sends one realnameAuth request holding the entered name and ID number, plus the user's uid
     * and token when user info exists, with isCommit marking the round. Without a network
     * connection it only shows a toast and leaves isCommit unchanged.
     */
    private void commitRename(final String uName, final String uCode) {
        if (!NetWorkUtils.isNetworkConnected(getContext())) {
            ToastUtils.getInstance(getContext()).showToastSystem(getContext().getString(R.string.net_connect_failed));
            return;
        }
        RealnameAuthRequest request = new RealnameAuthRequest();
        UserInfo userInfo = PPayCenter.getUserInfo();
        // With no user info the request goes out without uid and token.
        if (userInfo != null) {
            request.setUid(userInfo.getUid() + "");
            request.setToken(userInfo.getToken());
        }
        request.setReal_name(uName);
        request.setId_card(uCode);

        RPCClient.realnameAuth(request, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                CommonResponse ret = (CommonResponse) obj;
                // A null response and a response without data show different toasts; in both cases
                // isCommit is not advanced and the dialog stays open.
                if (ret == null) {
                    ToastUtils.getInstance(getContext()).showToastSystem("发送失败");
                    return;
                }
                CommonResponseIn commonResponseIn = ret.getData();
                if (commonResponseIn == null) {
                    ToastUtils.getInstance(getContext()).showToastSystem("请求失败");
                    return;
                }
                // On success the info is cast to AutienticationResponse. In the committing round
                // its audit state, age and birthday are copied into a LoginRuleBean.
                if (commonResponseIn.isIs_success()) {
                    AutienticationResponse response = (AutienticationResponse) commonResponseIn.getInfo();
                    PerfectWarmInfo warmInfo = null;
                    LoginRuleBean loginRuleBean = null;
                    // The stored rule JSON is parsed and updated, and only when it parses is the
                    // new JSON set back on accountBean. In the other branches (no account, empty
                    // rule, unparseable rule) a fresh LoginRuleBean is filled from the response
                    // and only passed on to the callback.
                    if (isCommit) {
                        AccountBean accountBean = AccountUtil.getInstance(getContext()).getAccountData();
                        if (accountBean != null) {
                            String ruleStr = accountBean.getRule();
                            if (StringUtils.isNotEmpty(ruleStr)) {
                                loginRuleBean = JsonMapper.getInstance().fromJson(ruleStr, LoginRuleBean.class);
                                if (loginRuleBean != null) {
                                    loginRuleBean.setAutonym(response.getAduit());
                                    loginRuleBean.setAge(response.getAge());
                                    loginRuleBean.setBirthday(response.getBirthday());
                                    accountBean.setRule(JsonMapper.getInstance().toJson(loginRuleBean));
                                } else {
                                    loginRuleBean = new LoginRuleBean();
                                    loginRuleBean.setAutonym(response.getAduit());
                                    loginRuleBean.setAge(response.getAge());
                                    loginRuleBean.setBirthday(response.getBirthday());
                                }
                            } else {
                                loginRuleBean = new LoginRuleBean();
                                loginRuleBean.setAutonym(response.getAduit());
                                loginRuleBean.setAge(response.getAge());
                                loginRuleBean.setBirthday(response.getBirthday());
                            }
                        } else {
                            loginRuleBean = new LoginRuleBean();
                            loginRuleBean.setAutonym(response.getAduit());
                            loginRuleBean.setAge(response.getAge());
                            loginRuleBean.setBirthday(response.getBirthday());
                        }
                        // Reports a successful commit with value 1; a failed commit reports 2
                        // further down.
                        StatFactory.sendCommentPoint(PPayCenter.getActivity(), StatActEvent.clickCommit, 1);
                    }
                    if (isCommit) {
                        warmInfo = response.getPop_window();
                        final LoginRuleBean finalLoginRuleBean = loginRuleBean;
                        // The dialog is dismissed before the callbacks run. If the response has a
                        // pop_window, the warm-info flow replaces onSuccess; without one, the rule
                        // bean goes straight to onSuccess.
                        dismiss();
                        callBack.onCommitSuccess(uName, uCode);
                        if (warmInfo != null) {
                            showWarmInfo(warmInfo);
                        } else {
                            callBack.onSuccess(finalLoginRuleBean);
                        }
                    } else {
                        // The first request only checks the data; send it again as the real commit
                        isCommit = true;
                        commitRename(uName, uCode);
                    }
                } else {
                    // Shows the server's error message and keeps the dialog open. isCommit keeps
                    // its value, so a failure in the first round means the next click repeats the
                    // checking round.
                    ToastUtils.getInstance(getContext()).showToastSystem(commonResponseIn.getError_msg());
                    if (isCommit) {
                        StatFactory.sendCommentPoint(PPayCenter.getActivity(), StatActEvent.clickCommit, 2);
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {

            }
        }, isCommit);
    }

    /**
     * With flash_back set, the trial ends and the game exits at once. Otherwise a
     * PerfectWarmDialog is built on the SDK's current activity and shown after a short delay.
     */
    private void showWarmInfo(final PerfectWarmInfo pop_window) {
        if (pop_window != null) {
            if (pop_window.isFlash_back()) {
                SdkCore.GameTrialProcessImpl.onTrialTimeout();
                PPayCenter.exitGame(0);
            } else {
                // Read once here, so both button handlers use the login callback that was set when
                // the warm dialog was built.
                final PPLoginCallBack loginCallBack = PPayCenter.getLoginCallBack();
                final PerfectWarmDialog dialog = DialogUtils.createPerfectWarmDialog(PPayCenter.getActivity(),
                        pop_window);
                dialog.setCallBack(new DialogCallBackWrap() {
                    @Override
                    public void onLeftClick() {
                        // close_btn_event decides the left button. "crash" ends the trial, reports
                        // code 1004 to both callbacks when a login callback exists, then exits.
                        // logout broadcasts a close for all dialogs and logs the account out. Any
                        // other value only dismisses.
                        if ("crash".equals(pop_window.getClose_btn_event())) {
                            SdkCore.GameTrialProcessImpl.onTrialTimeout();
                            if (loginCallBack != null) {
                                LoginResult loginResult = new LoginResult();
                                loginResult.setMessage("未成年禁止游戏");
                                loginResult.setCode(1004);
                                callBack.onFail(1004);
                                loginCallBack.onLoginFinish(loginResult);
                            }
                            dialog.dismiss();
                            PPayCenter.exitGame(0);
                        } else if (ButtonAction.logout.name().equals(pop_window.getClose_btn_event())) {
                            dialog.dismiss();
                            Intent closeAll = new Intent("_papa_action_close_dialog");
                            closeAll.putExtra("_params_close_dialog_tag", "_all_dialog");
                            getContext().sendBroadcast(closeAll);
                            PPayCenter.logoutAccount(PPayCenter.getActivity());
                        } else {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onRightClick() {
                        // button_event drives the right button through the same three cases, and
                        // the warm dialog is dismissed at the end whichever case ran.
                        if ("crash".equals(pop_window.getButton_event())) {
                            SdkCore.GameTrialProcessImpl.onTrialTimeout();
                            if (loginCallBack != null) {
                                LoginResult loginResult = new LoginResult();
                                loginResult.setMessage("未成年禁止游戏");
                                loginResult.setCode(1004);
                                callBack.onFail(1004);
                                loginCallBack.onLoginFinish(loginResult);
                                dialog.dismiss();
                            }
                            PPayCenter.exitGame(0);
                        } else if (ButtonAction.logout.name().equals(pop_window.getButton_event())) {
                            dialog.dismiss();
                            Intent closeAll = new Intent("_papa_action_close_dialog");
                            closeAll.putExtra("_params_close_dialog_tag", "_all_dialog");
                            getContext().sendBroadcast(closeAll);
                            PPayCenter.logoutAccount(PPayCenter.getActivity());
                        }
                        dialog.dismiss();
                    }
                });
                // The limit-window stat is sent when the warm dialog actually appears, not when it
                // is built.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        StatFactory.sendCommentPoint(PPayCenter.getActivity(), StatActEvent.limitWindowUp);
                    }
                });
                // new Handler() binds to the calling thread's Looper, which that thread must have.
                // The warm dialog shows 300 ms after this dialog was dismissed in onSuccess.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.show();
                    }
                }, 300);
            }
        }
    }

    /**
     * Link span for the agreement texts that draws its text in grey (#828D94) on top of the
     * parent's draw state.
     */
    private class UrlClickSpan extends ClickableTableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#828D94"));
        }

        /**
         * Returns this same object, so every table in a view reuses one span instance.
         */
        @Override
        public ClickableTableSpan newInstance() {
            return this;
        }

        @Override
        public void onClick(View widget) {

        }
    }

}
