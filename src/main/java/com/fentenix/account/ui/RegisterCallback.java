package com.fentenix.account.ui;

import com.fentenix.account.user.auth.api.AuthService;
import com.fentenix.ui.widget.IPayLoadingDialog;

/**
 * Result of RegisterPage's SMS-code request: on success the resend countdown starts.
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
        page.countingDown = false;
        page.startCountdown(new Runnable() {
            @Override
            public void run() {
                page.countingDown = true;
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
