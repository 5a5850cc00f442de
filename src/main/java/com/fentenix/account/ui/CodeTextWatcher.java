package com.fentenix.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * RegisterPage's code field: keeps the next-step button up to date.
 */
class CodeTextWatcher implements TextWatcher {
    private final RegisterPage page;

    CodeTextWatcher(RegisterPage page) {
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
        PhoneTextWatcher.refresh(page);
    }
}
