package com.fentenix.account.ui;

import com.calrarex.pay.pa.dto.UserInfo;
import com.fentenix.account.user.auth.api.AuthService;
import com.fentenix.ui.widget.IPayLoadingDialog;

/**
 * Result of RegisterPage's code check. The server has then created (or signed in) the phone
 * account: a new one without a password goes on to SetNewPasswordPage; one that already has a
 * password ends the flow.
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
