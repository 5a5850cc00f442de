package com.fentenix.account.ui;

import com.fentenix.account.user.auth.api.AuthService;
import com.fentenix.ui.widget.IPayLoadingDialog;

/**
 * Result of ModifyPasswordPage's old-password check: on success (AuthService has put the
 * signed-in account into the session's bean) the player sets the new password on
 * SetNewPasswordPage.
 */
class ModifyPasswordCallback implements AuthService.Callback {
    private final ModifyPasswordPage page;

    ModifyPasswordCallback(ModifyPasswordPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess() {
        if (page.released) {
            return;
        }
        IPayLoadingDialog.dismissDialog();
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
