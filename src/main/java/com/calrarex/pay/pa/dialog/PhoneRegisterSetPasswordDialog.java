/*
 * Collects a new password twice and hands it to an IDialogCallBack once local checks pass.
 * onCreate inflates the layout, finds the two password fields, the submit button and the close
 * icon, then attaches listeners. Validation failures show a system toast and leave the dialog
 * open. A successful submit does not dismiss it either, leaving that to the callback.
 */
package com.calrarex.pay.pa.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.calrarex.pay.R;
import com.calrarex.pay.callback.IDialogCallBack;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;

public class PhoneRegisterSetPasswordDialog extends BaseDialog {
    ImageView iv_close;
    EditText passEdit,et_passEdit;
    Button startGame;
    IDialogCallBack call;

    public PhoneRegisterSetPasswordDialog(Context context, IDialogCallBack call) {
        super(context, R.style.MyDialog2);
        this.call = call;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.papa_sdk_phone_register_set_password);
        passEdit = findViewById(R.id.passEdit);
        et_passEdit = findViewById(R.id.et_passEdit);
        startGame = findViewById(R.id.startGame);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is told first, then the dialog closes whether or not a callback was
                // given.
                if (call != null) {
                    call.onCloseClick(PhoneRegisterSetPasswordDialog.this);
                }
                dismiss();
            }
        });
        startGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: trimmed password non-empty,
                // trimmed length between 6 and 16 inclusive, confirmation non-empty, then an exact
                // match of the untrimmed texts.
                if (StringUtils.isNotEmpty(passEdit.getText().toString().trim())) {
                    if (passEdit.getText().toString().trim().length() >= 6 && passEdit.getText().toString().trim().length() <= 16) {
                        if (StringUtils.isEmpty(et_passEdit.getText().toString())) {
                            ToastUtils.getInstance(getContext()).showToastSystem("确认密码不能为空");
                            return;
                        }
                        //判断密码框和确认密码框是否一致
                        if (!passEdit.getText().toString().equals(et_passEdit.getText().toString())) {
                            ToastUtils.getInstance(getContext()).showToastSystem("两次密码不一致,请重新输入");
                            return;
                        }
                        // The callback receives the trimmed password: for example, " abc123 "
                        // repeated exactly in the confirm field passes with a trimmed length of 6
                        // and is submitted as "abc123".
                        if (call != null) {
                            call.onCommit(PhoneRegisterSetPasswordDialog.this, passEdit.getText().toString().trim());
                        }
                    } else {
                        ToastUtils.getInstance(getContext()).showToastSystem("密码长度为6-16位");
                    }
                } else {
                    ToastUtils.getInstance(getContext()).showToastSystem("密码不能为空");
                }
            }
        });
    }
}
