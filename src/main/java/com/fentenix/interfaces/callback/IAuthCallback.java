package com.fentenix.interfaces.callback;

import com.fentenix.interfaces.bean.RegisterBean;

/**
 * Result of the account pages opened with AuthManager.show. Exactly one method is called, on
 * the main thread, when the pages close.
 */
public interface IAuthCallback {

    /**
     * The flow reached its end: the account is registered or its password was set. bean holds
     * the phone (LName), the new password (Pwd, null if none was set) and the server's user info.
     */
    void onSuccess(RegisterBean bean);

    /**
     * The player closed the pages before the end.
     */
    void onCancel();
}
