/*
 * Shows a dialog-style notice during login or when a play or pay limit applies. Its text comes
 * from the login rule or from the login message. The content is HTML, shown with a close button
 * and, when a URL exists, an action button. The close button, the back key, the action button and
 * the no-notice case all go through finishNotice. finishNotice finishes once and then passes the
 * stored LoginResult to the login callback, so the game receives the login result only after the
 * notice is gone.
 */
package com.calrarex.pay.pa.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.callback.PPLoginCallBack;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.business.LoginResult;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.LoginRuleBean;
import com.calrarex.pay.pa.dto.UserInfo;
import com.calrarex.pay.widget.htmltext.HtmlTextView;

/**
 * 提示页（对话框样式的 Activity）。extra "showType"：
 * <ul>
 * <li>1：未成年人当前不能进入游戏，内容取登录规则的 play_guide_*；</li>
 * <li>2：未成年人不能充值，内容取登录规则的 pay_guide_*；</li>
 * <li>其它（PPayCenter.loadNotice）：登录公告，内容取登录信息里的消息（title、rich_text），没有时不显示。</li>
 * </ul>
 * 带 extra "papaResult"（LoginResult）时，关闭提示页后把它交给 {@link PPayCenter#getLoginCallBack()} 完成登录。
 */
public class PANoticeDialogActivity extends Activity {

    /**
     * showType 1 and 2 select the guide texts; any other value, including a missing extra (0),
     * selects the login notice.
     */
    private static final String KEY_SHOW_TYPE = "showType";
    private static final String KEY_RESULT = "papaResult";
    private static final int SHOW_TYPE_PLAY = 1;
    private static final int SHOW_TYPE_PAY = 2;

    /**
     * Null when the intent carries no result; closing then only finishes.
     */
    private LoginResult loginResult;
    /**
     * Makes finishNotice run at most once, even if several close paths fire.
     */
    private boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int showType = getIntent().getIntExtra(KEY_SHOW_TYPE, 0);
        // Read before branching so that the early close in the no-notice path still passes the
        // result on.
        loginResult = (LoginResult) getIntent().getSerializableExtra(KEY_RESULT);

        String title;
        String content;
        String buttonText;
        String url;
        if (showType == SHOW_TYPE_PLAY || showType == SHOW_TYPE_PAY) {
            LoginRuleBean rule = loginRule();
            boolean play = showType == SHOW_TYPE_PLAY;
            // With no rule, all four values are null. Title and content then fall back to string
            // resources; button text and URL have none, so the action button stays hidden.
            title = rule == null ? null : (play ? rule.getPlay_guide_title() : rule.getPay_guide_title());
            content = rule == null ? null : (play ? rule.getPlay_guide_content() : rule.getPay_guide_content());
            buttonText = rule == null ? null : (play ? rule.getPlay_guide_btn_copywriting() : rule.getPay_guide_btn_copywriting());
            url = rule == null ? null : (play ? rule.getPlay_guide_url() : rule.getPay_guide_url());
            if (StringUtils.isEmpty(title)) {
                title = getString(R.string.papasdk_scr_notice_title);
            }
            if (StringUtils.isEmpty(content)) {
                content = getString(play ? R.string.papasdk_scr_notice_play : R.string.papasdk_scr_notice_pay);
            }
        } else {
            UserInfo userInfo = PPayCenter.getUserInfo();
            // Each step of the chain is checked. A missing title counts as no notice, even if body
            // text exists.
            if (userInfo == null || userInfo.getMsg() == null || userInfo.getMsg().getMessage() == null
                    || StringUtils.isEmpty(userInfo.getMsg().getMessage().getTitle())) {
                // 没有公告，直接完成登录
                finishNotice();
                // Returning here skips setContentView, so the activity finishes without ever
                // showing a layout.
                return;
            }
            title = userInfo.getMsg().getMessage().getTitle();
            content = userInfo.getMsg().getMessage().getRich_text();
            buttonText = userInfo.getMsg().getMessage().getRbtn_copywriting();
            url = userInfo.getMsg().getMessage().getUrl_v23();
        }

        setContentView(R.layout.papasdk_notice_dialog_activity);
        // A touch outside would finish without finishNotice and skip the login callback, so it is
        // turned off.
        setFinishOnTouchOutside(false);
        ((TextView) findViewById(R.id.notice_title)).setText(title);
        ((HtmlTextView) findViewById(R.id.notice_content)).setHtml(content);
        findViewById(R.id.notice_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishNotice();
            }
        });
        Button action = (Button) findViewById(R.id.notice_btn_action);
        // The action button appears only with a URL. Its text falls back to a default string.
        if (StringUtils.isNotEmpty(url)) {
            action.setVisibility(View.VISIBLE);
            action.setText(StringUtils.isNotEmpty(buttonText) ? buttonText : getString(R.string.papasdk_scr_notice_more));
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is routed through IntentUtil first; the notice then closes either
                    // way.
                    IntentUtil.getInstance(PANoticeDialogActivity.this).start(PANoticeDialogActivity.this, url);
                    finishNotice();
                }
            });
        }
    }

    /**
     * 登录规则：先取本次登录的用户信息，没有再取保存的账号
     */
    private LoginRuleBean loginRule() {
        // Prefers the current login's rule. Otherwise it parses the rule JSON saved with the
        // account, and a parse failure yields null so the defaults apply.
        UserInfo userInfo = PPayCenter.getUserInfo();
        if (userInfo != null && userInfo.getRule() != null) {
            return userInfo.getRule();
        }
        try {
            AccountBean account = AccountUtil.getInstance(this).getAccountData();
            if (account != null && StringUtils.isNotEmpty(account.getRule())) {
                return JsonMapper.getInstance().fromJson(account.getRule(), LoginRuleBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed and closes through the same path as the close button.
            finishNotice();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 关闭提示页；带登录结果时交给登录回调
     */
    private void finishNotice() {
        if (finished) {
            return;
        }
        finished = true;
        // finish comes before the callback, so the callback runs while this activity is already
        // finishing.
        finish();
        PPLoginCallBack callBack = PPayCenter.getLoginCallBack();
        if (loginResult != null && callBack != null) {
            callBack.onLoginFinish(loginResult);
        }
    }
}
