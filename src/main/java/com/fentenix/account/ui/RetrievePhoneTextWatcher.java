/*
 * Recomputes the forgotten-password page's buttons after each phone edit, and after each code edit
 * through RetrieveCodeTextWatcher; the code button is touched only while retrieveCanRequestCode is
 * set, which RetrieveCodeCallback clears for a countdown.
 */
package com.fentenix.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 找回密码页的手机号输入框：更新验证码按钮和下一步按钮的状态
 */
class RetrievePhoneTextWatcher implements TextWatcher {
	private final RetrievePasswordPage page;

	RetrievePhoneTextWatcher(RetrievePasswordPage page) {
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
	 * 手机号满 11 位且没有倒计时时可点击验证码按钮；下一步需要 11 位手机号和 6 位验证码
	 */
	static void refresh(RetrievePasswordPage page) {
		// Length counts characters, not digits: any 11 characters count as ready, while 10 or 12
		// do not.
		boolean phoneReady = page.phoneInput.getText().length() == 11;
		if (page.retrieveCanRequestCode) {
			page.countdownButton.setText(AuthPageBase.GET_CODE_TEXT);
			page.countdownButton.setEnabled(phoneReady);
		}
		page.nextButton.setEnabled(phoneReady && page.codeInput.getText().length() == 6);
	}
}
