/*
 * Handles the result of checking the old password for ModifyPasswordPage. Once that page is
 * released, both outcomes are dropped. Otherwise the loading dialog is hidden and either a
 * SetNewPasswordPage opens with the session's bean and the page's callback, or the error is shown.
 */
package com.fentenix.account.ui;

import com.fentenix.account.user.auth.api.AuthService;
import com.fentenix.ui.widget.IPayLoadingDialog;

/**
 * 修改密码页校验原密码的结果：成功时（AuthService 已把登录账号写入会话的注册信息）
 * 进入设置新密码页设置新密码。
 */
class ModifyPasswordCallback implements AuthService.Callback {
	private final ModifyPasswordPage page;

	ModifyPasswordCallback(ModifyPasswordPage page) {
		this.page = page;
	}

	@Override
	public void onSuccess() {
		// A result arriving after the session closed must not open a page or show a toast.
		if (page.released) {
			return;
		}
		IPayLoadingDialog.dismissDialog();
		// The new page registers itself in the current session through its constructor, so close
		// releases it too.
		new SetNewPasswordPage(page.context, AuthManager.getInstance().getRegisterBean(),
				page.callback).showView();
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
