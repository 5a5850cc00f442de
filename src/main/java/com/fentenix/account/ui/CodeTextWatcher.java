/*
 * Runs PhoneTextWatcher.refresh on the register page after every edit of its code input, so the
 * rules for the next-step button live in one method; the two earlier callbacks do nothing.
 */
package com.fentenix.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 注册页的验证码输入框：更新下一步按钮的状态
 */
class CodeTextWatcher implements TextWatcher {
	private final RegisterPage page;

	CodeTextWatcher(RegisterPage page) {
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
		PhoneTextWatcher.refresh(page);
	}
}
