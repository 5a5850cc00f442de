/*
 * Handles the answer to the forgotten-password code request like the register one, but on
 * RetrievePasswordPage's retrieveCanRequestCode flag, with RetrievePhoneTextWatcher.refresh
 * restoring the code button when the countdown ends.
 */
package com.fentenix.account.ui;

import com.fentenix.account.user.auth.api.AuthService;
import com.fentenix.ui.widget.IPayLoadingDialog;

/**
 * 找回密码页获取验证码的结果：成功时开始重发倒计时
 */
class RetrieveCodeCallback implements AuthService.Callback {
	private final RetrievePasswordPage page;

	RetrieveCodeCallback(RetrievePasswordPage page) {
		this.page = page;
	}

	@Override
	public void onSuccess() {
		if (page.released) {
			return;
		}
		IPayLoadingDialog.dismissDialog();
		// Cleared first, so refresh leaves the countdown text alone on every edit until the
		// countdown's end sets it again.
		page.retrieveCanRequestCode = false;
		page.startCountdown(new Runnable() {
			@Override
			public void run() {
				page.retrieveCanRequestCode = true;
				RetrievePhoneTextWatcher.refresh(page);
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
