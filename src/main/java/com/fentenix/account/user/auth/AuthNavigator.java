package com.fentenix.account.user.auth;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fentenix.account.ui.AuthManager;

/**
 * Leaves the account pages.
 */
public class AuthNavigator {

    /**
     * Closes the account pages opened over context (an Activity), hiding the soft keyboard
     * first; the session's callback gets onCancel.
     */
    public static void close(Context context) {
        View root = AuthManager.getInstance().getRootView();
        if (root != null && context != null) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
            }
        }
        AuthManager.getInstance().dismiss();
    }
}
