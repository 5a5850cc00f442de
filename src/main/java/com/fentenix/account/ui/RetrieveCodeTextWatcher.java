/*
 * Reruns RetrievePhoneTextWatcher.refresh after each code edit, because next depends on both the
 * 11-character phone and the 6-character code.
 */
package com.fentenix.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 找回密码页的验证码输入框：更新下一步按钮的状态
 */
class RetrieveCodeTextWatcher implements TextWatcher {
	private final RetrievePasswordPage page;

	RetrieveCodeTextWatcher(RetrievePasswordPage page) {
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
		// Next needs exactly 6 code characters; with 5 or 7 it stays disabled.
		RetrievePhoneTextWatcher.refresh(page);
	}
}
