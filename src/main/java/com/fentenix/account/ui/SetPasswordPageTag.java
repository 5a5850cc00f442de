package com.fentenix.account.ui;

/**
 * Names the log tag of SetNewPasswordPage (its TAG is this class's simple name).
 */
final class SetPasswordPageTag {
    private SetPasswordPageTag() {
    }
}
