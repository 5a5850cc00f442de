/*
 * Shows an age or identity notice built from an IdCardResponse and forwards each button tap to the
 * IDialogCallBack, dismissing itself after either one. When the response is null, the views keep
 * whatever text the layout defines.
 */
package com.calrarex.pay.pa.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.callback.IDialogCallBack;
import com.calrarex.pay.pa.dto.IdCardResponse;

public class AgeStateDialog extends BaseDialog {

    IDialogCallBack call;
    IdCardResponse contet;

    public AgeStateDialog(Context context, IdCardResponse contet, IDialogCallBack call) {
        super(context, R.style.MyDialog2);
        this.call = call;
        this.contet = contet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.papasdk_age_state_dialog);

        TextView title1 = (TextView) findViewById(R.id.title1);
        TextView tv_content1 = (TextView) findViewById(R.id.tv_content1);
        TextView tvAgeLimitTip = (TextView) findViewById(R.id.tv_age_limit_tip);
        Button btnLeft = (Button) findViewById(R.id.btn_left);
        Button btnRight = (Button) findViewById(R.id.btn_right);
        if (contet != null) {
            title1.setText(contet.getTitle());
            tvAgeLimitTip.setText(contet.getSub_title());
            StringBuilder builder = new StringBuilder();
            // The intro lines are joined with a newline after each one, so ["a","b"] becomes
            // "a\nb\n", including a trailing newline.
            for (String intro : contet.getIntro()) {
                builder.append(intro + "\n");
            }
            tv_content1.setText(builder.toString());
        }


        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it is called while the dialog is still
                // showing; call is used without a null check, so it must be non-null.
                call.onRightClick();
                dismiss();
            }
        });

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call.onLeftClick();
                dismiss();
            }
        });
    }
}
