package com.fentenix.account.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.calrarex.pay.R;
import com.fentenix.interfaces.bean.RegisterBean;
import com.fentenix.interfaces.callback.IAuthCallback;
import com.fentenix.ui.widget.IPayLoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one session of the account pages: the dialog with the root view they share
 * (layout papasdk_account_root), the account, the register bean and the result callback.
 * Start a session with {@link #show}; it ends with dismiss() (closed: onCancel) or when a flow
 * completes (onSuccess).
 */
public class AuthManager {

    /** Register a phone account (send code, check code, then set its password). */
    public static final int PAGE_REGISTER = 1;
    /** Forgotten password (send code, check code, set a new password). */
    public static final int PAGE_RETRIEVE_PASSWORD = 2;
    /** Change the password of account (check the old one, set a new one). */
    public static final int PAGE_MODIFY_PASSWORD = 3;

    private static AuthManager instance;

    private Activity activity;
    private String account;
    private RegisterBean registerBean;
    private View rootView;
    private IAuthCallback callback;
    private Dialog dialog;
    /** Pages made during this session; released when it ends. */
    private final List<AuthPageBase> pages = new ArrayList<AuthPageBase>();

    private AuthManager() {
    }

    public static synchronized AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    /**
     * Opens the account pages in a dialog over activity, at page (PAGE_REGISTER,
     * PAGE_RETRIEVE_PASSWORD or PAGE_MODIFY_PASSWORD). account is the signed-in account whose
     * password PAGE_MODIFY_PASSWORD changes (may be null for the others). callback gets the
     * result once, on the main thread. A session still open is closed first (without a result).
     * Call on the main thread.
     */
    public static void show(Activity activity, int page, String account, IAuthCallback callback) {
        if (page != PAGE_REGISTER && page != PAGE_RETRIEVE_PASSWORD && page != PAGE_MODIFY_PASSWORD) {
            throw new IllegalArgumentException("unknown account page: " + page);
        }
        AuthManager manager = getInstance();
        manager.close();
        manager.activity = activity;
        manager.account = account;
        manager.callback = callback;
        manager.registerBean = new RegisterBean();
        manager.rootView = LayoutInflater.from(activity).inflate(R.layout.papasdk_account_root, null);
        manager.dialog = new Dialog(activity, R.style.MyDialog);
        manager.dialog.setContentView(manager.rootView);
        manager.dialog.setCanceledOnTouchOutside(false);
        // Back key: the same as a page's close button.
        manager.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                AuthManager.getInstance().dismiss();
            }
        });
        manager.dialog.show();

        if (page == PAGE_REGISTER) {
            RegisterPage.getInstance().init(activity);
        } else if (page == PAGE_RETRIEVE_PASSWORD) {
            RetrievePasswordPage.getInstance().init(activity);
        } else {
            new ModifyPasswordPage(activity, callback).showView();
        }
    }

    /** The account the pages were opened for (null unless given to show). */
    public String getAccount() {
        return account;
    }

    /** The bean the current session's pages fill. */
    public RegisterBean getRegisterBean() {
        return registerBean;
    }

    /** The root view all pages draw into, or null when no session is open. */
    public View getRootView() {
        return rootView;
    }

    public IAuthCallback getCallback() {
        return callback;
    }

    /** The activity the session was opened over, or null when none is open. */
    public Context getContext() {
        return activity;
    }

    /**
     * Closes the pages because the player left: the callback gets onCancel. Does nothing when no
     * session is open.
     */
    public void dismiss() {
        IAuthCallback cb = callback;
        if (close() && cb != null) {
            cb.onCancel();
        }
    }

    /**
     * Closes the pages because the flow completed: the callback gets onSuccess(bean).
     */
    void finish(RegisterBean bean) {
        IAuthCallback cb = callback;
        if (close() && cb != null) {
            cb.onSuccess(bean);
        }
    }

    /** Every page's constructor registers itself here, so the session end releases it. */
    void addPage(AuthPageBase page) {
        pages.add(page);
    }

    /**
     * Ends the session without a result. Returns false if none was open.
     */
    private boolean close() {
        if (dialog == null) {
            return false;
        }
        Dialog d = dialog;
        dialog = null;
        List<AuthPageBase> open = new ArrayList<AuthPageBase>(pages);
        pages.clear();
        for (AuthPageBase page : open) {
            page.release();
        }
        IPayLoadingDialog.dismissDialog();
        if (d.isShowing()) {
            d.dismiss();
        }
        activity = null;
        account = null;
        registerBean = null;
        rootView = null;
        callback = null;
        return true;
    }
}
