/*
 * Shows a popup described by a PopWindowInfoBean, which supplies the HTML title and body, optional
 * gravity values and up to four button configs. Each button appears only when its config is
 * present. Links in the body are passed to IntentUtil to open a web page. Every button tap is
 * handed to the IDialogCallBack together with this dialog and that button's config, which leaves
 * dismissal to the callback. The dialog cannot be cancelled, so the only way it closes by itself
 * is the close button when no callback was given.
 */
package com.calrarex.pay.pa.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.callback.IDialogCallBack;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.bean.PopWindowInfoBean;
import com.calrarex.pay.widget.htmltext.ClickableTableSpan;
import com.calrarex.pay.widget.htmltext.HtmlTextView;
import com.calrarex.pay.widget.htmltext.OnClickATagListener;

public class AlertTipDialog extends BaseDialog {


    private PopWindowInfoBean pop_window;

    private HtmlTextView tv_title;
    private HtmlTextView tv_content;

    private TextView btn_left;
    private TextView btn_center;
    private TextView btn_right;
    private Button btn_close;
    private IDialogCallBack callBack;

    /**
     * pop_window must be non-null, because initViews reads it without a check when the dialog is
     * created.
     */
    public AlertTipDialog(Context context, PopWindowInfoBean pop_window, IDialogCallBack callBack) {
        super(context, R.style.MyDialog2);
        this.pop_window = pop_window;
        this.callBack = callBack;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancel disabled, the back key and taps outside do nothing, so closing depends on
        // the buttons.
        setCancelable(false);
        setContentView(R.layout.papa_sdk_dialog_alert_tip);



        initViews();

    }

    private void initViews() {
        tv_title = (HtmlTextView) findViewById(R.id.tv_title);
        tv_content = (HtmlTextView) findViewById(R.id.tv_content);
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_center = (TextView) findViewById(R.id.btn_center);
        btn_right = (TextView) findViewById(R.id.btn_right);
        btn_close = (Button)findViewById(R.id.btn_close);
        //1.设置按钮样式
        if(pop_window.getButton_close()==null){
            btn_close.setVisibility(View.GONE);
        }
        if (pop_window.getButton_left() == null) {//不显示或者隐藏
            btn_left.setVisibility(View.GONE);
        } else {
            btn_left.setVisibility(View.VISIBLE);
            StringUtils.setText(btn_left, pop_window.getButton_left().getText());
            StringUtils.setTextColor(btn_left, pop_window.getButton_left().getText_color());


        }
        if (pop_window.getButton_right() == null) {
            btn_right.setVisibility(View.GONE);
        } else {
            btn_right.setVisibility(View.VISIBLE);
            StringUtils.setText(btn_right, pop_window.getButton_right().getText());
            StringUtils.setTextColor(btn_right, pop_window.getButton_right().getText_color());

        }
        if (pop_window.getButton_center()==null) {
             btn_center.setVisibility(View.GONE);
        } else {
            StringUtils.setText(btn_center, pop_window.getButton_center().getText());
            StringUtils.setTextColor(btn_center, pop_window.getButton_center().getText_color());
            btn_center.setVisibility(View.VISIBLE);
        }
        // A gravity of 0 keeps the layout's gravity, and any other value is passed to setGravity
        // as is; the content text follows the same rule.
        if (pop_window.getTitleGravity() != 0) {
            tv_title.setGravity(pop_window.getTitleGravity());
        }
        tv_title.setHtml(pop_window.getTitle());
        if (pop_window.getTextGravity() != 0) {
            tv_content.setGravity(pop_window.getTextGravity());
        }
        tv_content.setClickableTableSpan(new UrlClickSpan());
        tv_content.setOnClickATagListener(new OnClickATagListener() {
            @Override
            public boolean onClick(View widget, String spannedText, String href) {
                IntentUtil.getInstance(getContext()).goShareWebActivity(getContext(), href);
                return true;
            }
        });
        tv_content.setHtml(pop_window.getText());
        //设置透明背景点击高亮  添加此方法
        tv_content.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // Passing the dialog lets the callback decide whether to dismiss it, because a
                    // tap alone does not close it.
                    callBack.onLeftClick(AlertTipDialog.this, pop_window.getButton_left());
                }
            }
        });
        btn_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onCenterClick(AlertTipDialog.this, pop_window.getButton_center());
                }
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onRightClick(AlertTipDialog.this, pop_window.getButton_right());
                }
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a callback, closing is left to onCloseClick; without one the dialog
                // dismisses itself.
                if (callBack != null) {
                    callBack.onCloseClick(AlertTipDialog.this, pop_window.getButton_close());
                }else{
                    dismiss();
                }

            }
        });


    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 设置 text 中的超链接字体颜色
     */
    private class UrlClickSpan extends ClickableTableSpan {

        @Override
        public void onClick(View widget) {

        }

        /**
         * Keeps the base styling, then forces one fixed link colour and removes the underline for
         * every link in the content.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#FF0E9FFF"));
            ds.setUnderlineText(false);
        }

        /**
         * Returns this same object rather than a copy, so every request for a new span shares one
         * instance; it has no fields of its own, so sharing it carries no state between links.
         */
        @Override
        public ClickableTableSpan newInstance() {
            return this;
        }
    }
}
