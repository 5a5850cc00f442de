/*
 * Shows a real-name authentication form that can't be cancelled, sends the entered name and ID
 * number to the server and reports the outcome through AuthenCallBack. onCreate reads the
 * certification pop-up config from the LoginWelfareInfo passed in, builds the gift or coupon area
 * through setBottomContent and wires the commit and close buttons. A commit passes onClick's
 * debounce and empty check and reaches comitRename, which sends two requests in turn. The isComit
 * flag, false for the first and true for the second, selects the phase, and an audit result of 2
 * in the first phase puts an ID-card check pop-up before the second. The second phase stores the
 * audit result in the user's rule and ends either with showWarmInfo or with onSuccess.
 */
package com.calrarex.pay.pa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrarex.pay.R;
import com.calrarex.pay.adapter.GiftLoginItemAdapter;
import com.calrarex.pay.callback.PPLoginCallBack;
import com.calrarex.pay.callback.impl.DialogCallBackWrap;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.NetWorkUtils;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.SdkCore;
import com.calrarex.pay.pa.bean.ButtonBean;
import com.calrarex.pay.pa.bean.LoginWelfareInfo;
import com.calrarex.pay.pa.bean.PerfectWarmInfo;
import com.calrarex.pay.pa.bean.PopWindowInfoBean;
import com.calrarex.pay.pa.bean.WelfareInfo;
import com.calrarex.pay.pa.business.LoginResult;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.AutienticationResponse;
import com.calrarex.pay.pa.dto.CommonResponse;
import com.calrarex.pay.pa.dto.CommonResponseIn;
import com.calrarex.pay.pa.dto.IdCardResponse;
import com.calrarex.pay.pa.dto.LoginRuleBean;
import com.calrarex.pay.pa.dto.RealnameAuthRequest;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.widget.htmltext.HtmlTextView;

/**
 * 实名认证弹窗
 */
public class AuthenticationDialog extends BaseDialog implements View.OnClickListener {

    HtmlTextView tv_title;
    HtmlTextView tv_content;
    EditText name;
    EditText code;
    Button btn_commit;
    ImageView btn_close;
    LinearLayout bottomRootView;

    /**
     * False while the first request is sent and true from the moment the second is started; it is
     * passed to RPCClient.realnameAuth and is never reset, so a later commit on the same dialog
     * goes straight to the second phase.
     */
    boolean isComit = false;

    AuthenCallBack callBack;

    /**
     * Time in milliseconds of the last accepted commit tap, used by onClick to drop taps less than
     * 1000 ms apart.
     */
    long clickTime = 0L;

    /**
     * Supplies the uid and token for every request, the certification pop-up config and the
     * welfare shown under the form.
     */
    LoginWelfareInfo info;

    public AuthenticationDialog(Context context, LoginWelfareInfo info, AuthenCallBack callBack) {
        super(context, R.style.MyDialog2);
        this.info = info;
        this.callBack = callBack;
        // Together with the empty onBackPressed, touches outside and the back key never close the
        // dialog; it closes through the close button, a finished second phase or BaseDialog's
        // close broadcast.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.papasdk_authentication_dialog);
        name = findViewById(R.id.et_name);
        code = findViewById(R.id.et_code);
        btn_commit = findViewById(R.id.btn_commit);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        btn_close = findViewById(R.id.btn_close);
        bottomRootView = findViewById(R.id.ll_bottom_root);
        btn_commit.setOnClickListener(this);
        // The realname authentication object is required here; only the config it holds may be
        // null, in which case title, text and close button keep their layout defaults.
        final PopWindowInfoBean pop_config = info.getRealname_authentication().getCertification_config();

        // Runs before the block below, which sets the same button text and color again when the
        // config has a center button.
        setBottomContent(pop_config);

        if (null != pop_config) {
            tv_title.setHtml(pop_config.getTitle());
            tv_content.setHtml(pop_config.getText());
            if (pop_config.getButton_center() != null) {
                StringUtils.setText(btn_commit, pop_config.getButton_center().getText());
                StringUtils.setTextColor(btn_commit, pop_config.getButton_center().getText_color());
            }
            // The close button shows when the config has a close button or the authentication
            // object's isClose is true; with neither, the form is left only by authenticating or
            // by the close broadcast.
            if (pop_config.getButton_close() != null || info.getRealname_authentication().isClose()) {
                btn_close.setVisibility(View.VISIBLE);
                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The caller gets the close button config, which may be null; when it is
                        // present the dialog stays open and the caller decides whether to dismiss
                        // it, when absent the dialog dismisses itself.
                        callBack.onCancel(AuthenticationDialog.this, pop_config.getButton_close());
                        if (pop_config.getButton_close() == null) {
                            dismiss();
                        }
                    }
                });
            } else {
                btn_close.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_commit) {
            // A tap within 1000 ms of the last accepted one is ignored and does not move
            // clickTime, e.g. a tap at 1500 ms after one accepted at 800 ms gives 700 and returns.
            if (System.currentTimeMillis() - clickTime < 1000) {
                return;
            }
            clickTime = System.currentTimeMillis();

            final String uName = name.getText().toString();
            final String uCode = code.getText().toString();

            // Only emptiness is checked here; whether the name and ID number are valid is left to
            // the server, whose error text comes back through the toast in comitRename.
            if (StringUtils.isEmpty(uName) || StringUtils.isEmpty(uCode)) {
                Toast.makeText(getContext(), "请填写正确的身份信息", Toast.LENGTH_LONG).show();
                return;
            }
            // Reported before the network check, so the attempt is reported even when comitRename
            // returns because the device is offline.
            SdkCore.GameTrialProcessImpl.onSubmitCheckRealName(uName, uCode);
            comitRename(uName, uCode);
        }
    }

    private void comitRename(final String uName, final String uCode) {
        // Offline, nothing is sent and isComit is unchanged, so the next tap retries the same
        // phase.
        if (!NetWorkUtils.isNetworkConnected(getContext())) {
            ToastUtils.getInstance(getContext()).showToastSystem(getContext().getString(R.string.net_connect_failed));
            return;
        }
        final RealnameAuthRequest request = new RealnameAuthRequest();
        request.setUid(info.getUid() + "");
        request.setToken(info.getToken());
        request.setReal_name(uName);
        request.setId_card(uCode);
        // The third argument tells RPCClient which phase this request belongs to; the same request
        // object is reused below for the ID-card check.
        RPCClient.realnameAuth(request, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                CommonResponse o = (CommonResponse) result;
                if (o == null) {
                    ToastUtils.getInstance(getContext()).showToastSystem("发送失败");
                    return;
                }
                CommonResponseIn data = o.getData();
                if (data == null) {
                    ToastUtils.getInstance(getContext()).showToastSystem("请求失败");
                    return;
                }
                // A response marked unsuccessful shows the server's error text and leaves isComit
                // as it was.
                if (data.isIs_success()) {
                    // From here on this local shadows the info field: in the callbacks below, info
                    // is the authentication response, not the LoginWelfareInfo.
                    final AutienticationResponse info = (AutienticationResponse) data.getInfo();
                    if (isComit) {
                        // Phase two writes the audit result to the in-memory user rule and into
                        // the rule JSON of the saved account, so both hold the same autonym.
                        // Without a current user the rule is not set.
                        if (PPayCenter.getUserInfo().getRule() != null) {
                            PPayCenter.getUserInfo().getRule().setAutonym(info.getAduit());
                        }
                        final AccountBean bean = AccountUtil.getInstance(getContext()).getAccountData();
                        if (null != bean) {
                            String s = bean.getRule();
                            if (StringUtils.isNotEmpty(s)) {
                                LoginRuleBean ruleBean = JsonMapper.getInstance().fromJson(s, LoginRuleBean.class);
                                if (ruleBean != null) {
                                    ruleBean.setAutonym(info.getAduit());
                                    bean.setRule(JsonMapper.getInstance().toJson(ruleBean));
                                }

                            }
                            // The account is saved again even when its rule text is empty or can't
                            // be parsed, with the rule left as it was.
                            AccountUtil.getInstance(getContext()).saveAccountData(bean);
                        }
                    }
                    // An audit value of 2 in the first phase stops here: the ID-card check result
                    // is shown in PerfectAccountDialog, and the second phase starts only from its
                    // left button and only when the response's isClose is true; otherwise the form
                    // stays open with isComit still false.
                    if (info.getAduit() == 2 && !isComit) {
                        RPCClient.checkIdcard(request, new HttpCallback() {
                            @Override
                            public void onSuccess(Object idCardResult) {
                                CommonResponse idCardResponse = (CommonResponse) idCardResult;
                                if (idCardResponse != null && idCardResponse.getData() != null) {
                                    PerfectAccountDialog.showUnAduit(getContext(), info, (IdCardResponse) idCardResponse.getData().getInfo(), new DialogCallBackWrap() {
                                        @Override
                                        public void onLeftClick() {
                                            super.onLeftClick();
                                            if (info.isClose()) {
                                                isComit = true;
                                                comitRename(uName, uCode);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailed(Exception e) {

                            }
                        }, uCode, uName);
                        return;
                    }

                    // In the second phase the form closes first; with a warm pop-up, onSuccess
                    // isn't called here and showWarmInfo decides what follows, and without one the
                    // caller gets onSuccess. In the first phase the same name and number are sent
                    // again as the second phase.
                    if (isComit) {
                        PerfectWarmInfo warm = info.getPop_window();
                        dismiss();
                        if (warm != null) {
                            showWarmInfo(warm);
                        } else {
                            callBack.onSuccess();
                        }
                    } else {
                        isComit = true;
                        comitRename(uName, uCode);
                    }

                } else {
                    ToastUtils.getInstance(getContext()).showToastSystem(data.getError_msg());
                }
            }

            @Override
            public void onFailed(Exception e) {

            }
        }, isComit);
    }

    /**
     * With flash_back set, the game exits at once and nothing is shown; otherwise a
     * PerfectWarmDialog is shown whose buttons exit the game when their event is "crash".
     */
    private void showWarmInfo(final PerfectWarmInfo pop_window) {
        if (pop_window == null) {
            return;
        }
        if (pop_window.isFlash_back()) {
            SdkCore.GameTrialProcessImpl.onTrialTimeout();
            PPayCenter.exitGame(0);
            return;
        }
        // Read before the pop-up is shown and used in the button handlers; when it is null the
        // crash path still exits the game, but neither callback gets code 1004.
        final PPLoginCallBack loginCallBack = PPayCenter.getLoginCallBack();
        final PerfectWarmDialog dialog = DialogUtils.createPerfectWarmDialog(getContext(), pop_window);
        dialog.setCallBack(new DialogCallBackWrap() {
            @Override
            public void onLeftClick() {
                // The close button's event is checked here and the right button's event in
                // onRightClick; any value other than "crash" just closes the pop-up.
                if ("crash".equals(pop_window.getClose_btn_event())) {
                    SdkCore.GameTrialProcessImpl.onTrialTimeout();
                    if (loginCallBack != null) {
                        LoginResult result = new LoginResult();
                        // The result carries code 1004 for the login callback, and the same code
                        // goes to callBack.onFail just before it.
                        result.setMessage("未成年禁止游戏");
                        result.setCode(1004);
                        callBack.onFail(1004);
                        loginCallBack.onLoginFinish(result);
                    }
                    dialog.dismiss();
                    PPayCenter.exitGame(0);
                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void onRightClick() {
                if ("crash".equals(pop_window.getButton_event())) {
                    SdkCore.GameTrialProcessImpl.onTrialTimeout();
                    if (loginCallBack != null) {
                        LoginResult result = new LoginResult();
                        result.setMessage("未成年禁止游戏");
                        result.setCode(1004);
                        callBack.onFail(1004);
                        loginCallBack.onLoginFinish(result);
                        dialog.dismiss();
                    }
                    PPayCenter.exitGame(0);
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void onBackPressed() {
    }

    /**
     * onSuccess follows a second phase with no warm pop-up, onCancel a close-button tap, and
     * onFail(1004) a crash event in the warm pop-up while a login callback is registered.
     */
    public interface AuthenCallBack {
        void onSuccess();

        void onCancel(Dialog dialog, ButtonBean button_close);

        void onFail(int code);
    }


    /**
     * Fills the area under the form from the welfare info and picks the commit text: the config's
     * center button wins when present, otherwise a default for no welfare, a gift or a coupon. Any
     * type other than "gift" is treated as a coupon.
     */
    private void setBottomContent(PopWindowInfoBean bean) {
        WelfareInfo welfareInfo = info.getRealname_authentication_welfare();
        // With no welfare, or with neither coupon nor gift, the bottom area is hidden.
        if (welfareInfo == null || (welfareInfo.getCoupon() == null && welfareInfo.getGift() == null)) {
            bottomRootView.setVisibility(View.GONE);
            if (bean != null && bean.getButton_center() != null) {
                StringUtils.setText(btn_commit, bean.getButton_center().getText());
                StringUtils.setTextColor(btn_commit, bean.getButton_center().getText_color());
            } else {
                btn_commit.setText("实名认证");
            }
        } else {
            if (welfareInfo.getType().equals("gift")) {
                if (bean != null && bean.getButton_center() != null) {
                    StringUtils.setText(btn_commit, bean.getButton_center().getText());
                    StringUtils.setTextColor(btn_commit, bean.getButton_center().getText_color());
                } else {
                    btn_commit.setText("实名认证领礼包");
                }

                // Inflated without a parent, so the layout params are set by hand before adding.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.papasdk_login_gift_view, null);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                bottomRootView.addView(view);

                // Looked up on the dialog rather than on the inflated view; this works because the
                // view was added to the dialog's hierarchy just above.
                RecyclerView recyclerView = (RecyclerView) (findViewById(R.id.recylerView_gift));
                ImageView gift_icon = view.findViewById(R.id.gift_icon);
                TextView gift_name = view.findViewById(R.id.gift_name);
                ImageLoader.load(gift_icon, welfareInfo.getGift().getIcon());
                gift_name.setText(welfareInfo.getGift().getName());
                GiftLoginItemAdapter adapter = new GiftLoginItemAdapter(getContext(), welfareInfo.getGift().getList(), R.layout.papasdk_gift_item);
                recyclerView.setAdapter(adapter);
                // 创建LinearLayoutManager
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                // 设置布局管理器
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                layoutManager.offsetChildrenHorizontal(10);
                recyclerView.setLayoutManager(layoutManager);
            } else {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.papasdk_coupon_view, null);
                if (bean != null && bean.getButton_center() != null) {
                    StringUtils.setText(btn_commit, bean.getButton_center().getText());
                    StringUtils.setTextColor(btn_commit, bean.getButton_center().getText_color());
                } else {
                    btn_commit.setText("实名认证领代金劵");
                }

                bottomRootView.addView(view);
                TextView tv_number = view.findViewById(R.id.tv_num);
                TextView tv_name = view.findViewById(R.id.tv_name);
                tv_name.setText(welfareInfo.getCoupon().getText());
                tv_number.setText(welfareInfo.getCoupon().getMoney());
            }
        }
    }

    /**
     * Delegates to BaseDialog.show, which counts the dialog before showing it.
     */
    @Override
    public void show() {
        super.show();
    }
}
