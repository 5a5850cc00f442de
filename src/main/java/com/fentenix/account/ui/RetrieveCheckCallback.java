/*
 * Handles the answer to the forgotten-password code check: success opens the set-new-password page
 * with the page's bean and callback; this check never fills the bean's user info, which decides
 * the path AuthService.resetPassword takes later.
 */
package com.fentenix.account.ui;

import com.fentenix.account.user.auth.api.AuthService;
import com.fentenix.ui.widget.IPayLoadingDialog;

/**
 * 找回密码页校验验证码的结果：成功时进入设置新密码页设置新密码
 */
class RetrieveCheckCallback implements AuthService.Callback {
	private final RetrievePasswordPage page;

	RetrieveCheckCallback(RetrievePasswordPage page) {
		this.page = page;
	}

	@Override
	public void onSuccess() {
		if (page.released) {
			return;
		}
		IPayLoadingDialog.dismissDialog();
		new SetNewPasswordPage(page.context, page.registerBean, page.callback).showView();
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
