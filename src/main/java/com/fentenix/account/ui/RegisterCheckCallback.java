/*
 * Handles the answer to the register page's code check, by which time AuthService has put the
 * signed-in user into the page's registerBean; success then either opens the set-new-password page
 * with the same bean and callback or ends the flow through AuthManager.
 */
package com.fentenix.account.ui;

import com.calrarex.pay.pa.dto.UserInfo;
import com.fentenix.account.user.auth.api.AuthService;
import com.fentenix.ui.widget.IPayLoadingDialog;

/**
 * 注册页校验验证码的结果。此时服务器已创建（或登录）该手机账号：没有密码的新账号进入设置新密码页，
 * 已有密码的账号结束流程。
 */
class RegisterCheckCallback implements AuthService.Callback {
	private final RegisterPage page;

	RegisterCheckCallback(RegisterPage page) {
		this.page = page;
	}

	@Override
	public void onSuccess() {
		if (page.released) {
			return;
		}
		IPayLoadingDialog.dismissDialog();
		UserInfo user = page.registerBean.getUserInfo();
		// A null user info, as when the response carried none, also ends the flow without a
		// password step.
		if (user != null && user.isNeed_set_pass()) {
			new SetNewPasswordPage(page.context, page.registerBean, page.callback).showView();
		} else {
			AuthManager.getInstance().finish(page.registerBean);
		}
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
