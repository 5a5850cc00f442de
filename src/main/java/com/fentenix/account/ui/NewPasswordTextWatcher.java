package com.fentenix.account.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * SetNewPasswordPage's password field: hides the error hint and keeps submit up to date.
 */
class NewPasswordTextWatcher implements TextWatcher {
    private final SetNewPasswordPage page;

    NewPasswordTextWatcher(SetNewPasswordPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        refresh(page);
    }

    /**
     * Typing hides the last error; submit needs both fields filled (that they match is checked
     * on submit).
     */
    static void refresh(SetNewPasswordPage page) {
        page.errorHint.setVisibility(View.GONE);
        page.submitButton.setEnabled(page.passwordInput.getText().length() > 0
                && page.confirmInput.getText().length() > 0);
    }
}
