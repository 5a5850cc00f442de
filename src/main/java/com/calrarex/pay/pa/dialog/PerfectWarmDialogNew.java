/*
 * Variant of the notice dialog driven by a PopWindowInfoBean, whose optional close and center
 * button objects decide which controls appear and are handed back to the callback on click. The
 * callback comes through the constructor and can be replaced with setCallBack. onCreate blocks
 * back-key dismissal, sets the layout and calls initViews to fill the title, HTML text and
 * buttons. Neither control dismisses the dialog while a callback is present, so the callback owns
 * closing it.
 */
package com.calrarex.pay.pa.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.callback.IDialogCallBack;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.bean.PopWindowInfoBean;
import com.calrarex.pay.widget.htmltext.HtmlTextView;

public class PerfectWarmDialogNew extends BaseDialog{
    HtmlTextView tv_warm;
    TextView btn_commit;
    HtmlTextView tv_title;
    PopWindowInfoBean warmInfo;
    IDialogCallBack callBack;


    public PerfectWarmDialogNew(Context context, PopWindowInfoBean warmInfo, IDialogCallBack callBack) {
        super(context, R.style.MyDialog2);
        this.warmInfo = warmInfo;
        this.callBack = callBack;
    }

    public void setCallBack(IDialogCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });
        // With cancel disabled, back presses that get past the key listener and touches outside
        // the window do not close the dialog.
        this.setCancelable(false);
        setContentView(R.layout.papasdk_perfect_warm_dialog_new);
        initViews();
    }

    private void initViews() {
        tv_warm = findViewById(R.id.tv_warm);
        btn_commit = findViewById(R.id.btn_commit);
        tv_title = findViewById(R.id.tv_title);
        if (warmInfo == null) return;
        View iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // The icon is visible only when getButton_close() is non-null, so a click from
                    // the screen passes a non-null button object here.
                    callBack.onCloseClick(PerfectWarmDialogNew.this, warmInfo.getButton_close());
                } else {
                    dismiss();
                }
            }
        });
        if (warmInfo.getButton_close() == null) {
            iv_close.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(warmInfo.getTitle())) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setHtml(warmInfo.getTitle());
        } else {
            tv_title.setVisibility(View.INVISIBLE);
        }
        tv_warm.setHtml(warmInfo.getText());
        // A missing center button hides btn_commit; the listener below is still attached, but a
        // GONE view cannot be tapped on screen.
        if (warmInfo.getButton_center() != null) {
            btn_commit.setVisibility(View.VISIBLE);
            btn_commit.setText(warmInfo.getButton_center().getText());
        } else {
            btn_commit.setVisibility(View.GONE);
        }
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // No dismiss follows, so with no callback the button does nothing; the
                    // callback gets the dialog and the button object to decide what happens next.
                    callBack.onCenterClick(PerfectWarmDialogNew.this,warmInfo.getButton_center());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void show() {
        super.show();
    }

}
