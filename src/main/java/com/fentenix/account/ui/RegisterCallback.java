/*
 * Handles the answer to the register page's code request: success closes the loading dialog and
 * locks the code button for a countdown, whose end unlocks it; failure shows the message on the
 * page.
 */
package com.fentenix.account.ui;

import com.fentenix.account.user.auth.api.AuthService;
import com.fentenix.ui.widget.IPayLoadingDialog;

/**
 * 注册页获取验证码的结果：成功时开始重发倒计时
 */
class RegisterCallback implements AuthService.Callback {
	private final RegisterPage page;

	RegisterCallback(RegisterPage page) {
		this.page = page;
	}

	@Override
	public void onSuccess() {
		if (page.released) {
			return;
		}
		IPayLoadingDialog.dismissDialog();
		// Cleared before the countdown starts, so phone edits during it do not overwrite the
		// countdown text.
		page.canRequestCode = false;
		page.startCountdown(new Runnable() {
			@Override
			public void run() {
				// refresh restores the get-code text and enables the button only if the phone
				// still has 11 characters.
				page.canRequestCode = true;
				PhoneTextWatcher.refresh(page);
			}
		});
	}

	@Override
	public void onFailed(String message) {
		if (page.released) {
			return;
		}
		IPayLoadingDialog.dismissDialog();
		page.showError(message);
	}
}
