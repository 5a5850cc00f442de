package com.fentenix.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * SetNewPasswordPage's confirm field: hides the error hint and keeps submit up to date.
 */
class ConfirmPasswordTextWatcher implements TextWatcher {
    private final SetNewPasswordPage page;

    ConfirmPasswordTextWatcher(SetNewPasswordPage page) {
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
        NewPasswordTextWatcher.refresh(page);
    }
}
