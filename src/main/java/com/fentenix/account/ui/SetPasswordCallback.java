package com.fentenix.account.ui;

import android.view.View;

import com.fentenix.account.user.auth.api.AuthService;
import com.fentenix.ui.widget.IPayLoadingDialog;

/**
 * Result of SetNewPasswordPage's submit: on success the flow ends (the callback gets the bean);
 * a refusal is shown in the page's error hint.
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
        if (message == null) {
            page.showError(null);
        } else {
            page.errorHint.setText(message);
            page.errorHint.setVisibility(View.VISIBLE);
        }
    }
}
