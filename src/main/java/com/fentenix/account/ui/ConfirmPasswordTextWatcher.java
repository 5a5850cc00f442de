/*
 * Runs NewPasswordTextWatcher.refresh on the set-new-password page after every edit of the confirm
 * field, so that method decides the error hint and submit button state; the two earlier callbacks
 * do nothing.
 */
package com.fentenix.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 设置新密码页的确认密码输入框：隐藏错误提示，更新提交按钮的状态
 */
class ConfirmPasswordTextWatcher implements TextWatcher {
	private final SetNewPasswordPage page;

	ConfirmPasswordTextWatcher(SetNewPasswordPage page) {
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
		NewPasswordTextWatcher.refresh(page);
	}
}
