/*
 * Shows a non-cancelable notice dialog built from a PerfectWarmInfo: an optional HTML title, an
 * HTML message, a labelled confirm button and a close icon that can be hidden. onCreate blocks
 * back-key dismissal, inflates the layout and wires the views in initViews. The callback can be
 * set at any time before a click, because each listener reads the field only when it fires.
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
import com.calrarex.pay.pa.bean.PerfectWarmInfo;
import com.calrarex.pay.widget.htmltext.HtmlTextView;

public class PerfectWarmDialog extends BaseDialog {
    HtmlTextView tv_warm;
    TextView btn_commit;
    HtmlTextView tv_title;
    PerfectWarmInfo warmInfo;
    IDialogCallBack callBack;

    public PerfectWarmDialog(Context context, PerfectWarmInfo warmInfo) {
        super(context, R.style.MyDialog2);
        this.warmInfo = warmInfo;
    }

    public void setCallBack(IDialogCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Consumes back-key events with repeat count 0, which covers both the initial down and the
        // up event, so they never reach the dialog's default back handling.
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
        this.setCancelable(false);
        setContentView(R.layout.papasdk_perfect_warm_dialog);
        initViews();
    }

    private void initViews() {
        tv_warm = findViewById(R.id.tv_warm);
        btn_commit = findViewById(R.id.btn_commit);
        tv_title = findViewById(R.id.tv_title);
        // Without info the views are still looked up but keep their layout defaults, and the close
        // icon and button get no listeners.
        if (warmInfo == null) return;
        View iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a callback exists the dialog stays open and the callback must dismiss it;
                // only with no callback does the icon close the dialog directly.
                if (callBack != null) {
                    callBack.onLeftClick();
                } else {
                    dismiss();
                }
            }
        });
        if (!warmInfo.isClose_btn()) {
            iv_close.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(warmInfo.getTitle())) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setHtml(warmInfo.getTitle());
        } else {
            // INVISIBLE rather than GONE keeps the title's space, so the message does not shift
            // when the title is empty.
            tv_title.setVisibility(View.INVISIBLE);
        }
        tv_warm.setHtml(warmInfo.getMsg());
        btn_commit.setText(warmInfo.getButton_text());
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onRightClick();
                }
                dismiss();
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
