/*
 * Handles the answer to the new-password submit: success finishes the flow with AuthManager's
 * register bean, and a rejection with text is shown in the page's error hint, which
 * NewPasswordTextWatcher hides again on the next edit.
 */
package com.fentenix.account.ui;

import android.view.View;

import com.fentenix.account.user.auth.api.AuthService;
import com.fentenix.ui.widget.IPayLoadingDialog;

/**
 * 设置新密码页提交的结果：成功时结束流程（回调收到注册信息）；被拒绝时在页面的错误提示中显示原因
 */
class SetPasswordCallback implements AuthService.Callback {
	private final SetNewPasswordPage page;

	SetPasswordCallback(SetNewPasswordPage page) {
		this.page = page;
	}

	@Override
	public void onSuccess() {
		if (page.released) {
			return;
		}
		IPayLoadingDialog.dismissDialog();
		AuthManager.getInstance().finish(AuthManager.getInstance().getRegisterBean());
	}

	@Override
	public void onFailed(String message) {
		if (page.released) {
			return;
		}
		IPayLoadingDialog.dismissDialog();
		// Null means no reply, an unreadable reply or an empty message, so the page's generic
		// showError handles it instead of the hint.
		if (message == null) {
			page.showError(null);
		} else {
			page.errorHint.setText(message);
			page.errorHint.setVisibility(View.VISIBLE);
		}
	}
}
