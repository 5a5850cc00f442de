package com.fentenix.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * RetrievePasswordPage's phone field: keeps the SMS-code and next-step buttons up to date.
 */
class RetrievePhoneTextWatcher implements TextWatcher {
    private final RetrievePasswordPage page;

    RetrievePhoneTextWatcher(RetrievePasswordPage page) {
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
     * The SMS-code button may be tapped (when no countdown runs) once the phone has 11
     * characters; next step needs 11 phone and 6 code characters.
     */
    static void refresh(RetrievePasswordPage page) {
        boolean phoneReady = page.phoneInput.getText().length() == 11;
        if (page.retrieveCountingDown) {
            page.countdownButton.setText(AuthPageBase.GET_CODE_TEXT);
            page.countdownButton.setEnabled(phoneReady);
        }
        page.nextButton.setEnabled(phoneReady && page.codeInput.getText().length() == 6);
    }
}
