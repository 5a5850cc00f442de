/*
 * Keeps the set-new-password page's submit button in step with its two inputs: after each edit,
 * refresh recomputes the button from the password and confirm fields, so emptying either one
 * disables submit again.
 */
package com.fentenix.account.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 设置新密码页的密码输入框：隐藏错误提示，更新提交按钮的状态
 */
class NewPasswordTextWatcher implements TextWatcher {
	private final SetNewPasswordPage page;

	NewPasswordTextWatcher(SetNewPasswordPage page) {
		this.page = page;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		refresh(page);
	}

	/**
	 * 输入时隐藏上次的错误；两个输入框都有内容才可提交（是否一致在提交时校验）
	 */
	static void refresh(SetNewPasswordPage page) {
		// Any keystroke clears a shown error, including a rejection message that
		// SetPasswordCallback put into this same hint.
		page.errorHint.setVisibility(View.GONE);
		page.submitButton.setEnabled(page.passwordInput.getText().length() > 0
				&& page.confirmInput.getText().length() > 0);
	}
}
