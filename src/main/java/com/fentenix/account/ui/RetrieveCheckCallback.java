package com.fentenix.account.ui;

import com.fentenix.account.user.auth.api.AuthService;
import com.fentenix.ui.widget.IPayLoadingDialog;

/**
 * Result of RetrievePasswordPage's code check: on success the player sets the new password on
 * SetNewPasswordPage.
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
