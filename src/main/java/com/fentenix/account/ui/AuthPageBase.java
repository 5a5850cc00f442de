package com.fentenix.account.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calrarex.pay.core.ToastUtils;
import com.fentenix.interfaces.callback.IAuthCallback;
import com.fentenix.ui.res.ResourceUtil;

/**
 * Base of the account pages. All pages draw into AuthManager's one root view, each showing its
 * own section. Holds what they share: the session's context, account, root view and callback,
 * and the SMS-code button with its resend countdown.
 */
public abstract class AuthPageBase {

    /** Text of the SMS-code button when a code may be requested. */
    static final String GET_CODE_TEXT = "点击获取";
    /** Seconds before another SMS code may be requested. */
    static final int COUNTDOWN_SECONDS = 60;

    Context context;
    String account;
    View rootView;
    IAuthCallback callback;

    /** The SMS-code button (register and retrieve pages). */
    TextView countdownButton;
    /**
     * Register page: true while no countdown runs, i.e. a code may be requested (the pages
     * enable the button and show GET_CODE_TEXT when it is true, the countdown when false).
     */
    boolean countingDown = true;
    /** The same for the retrieve-password page. */
    boolean retrieveCountingDown = true;
    /** Seconds left of the running countdown (index 0). */
    final int[] countdownSeconds = {COUNTDOWN_SECONDS};

    /** Set by release(): results arriving later are ignored. */
    boolean released;

    private CountDownTimer countdownTimer;

    AuthPageBase() {
        AuthManager.getInstance().addPage(this);
    }

    /**
     * Shows this page's section of the root view and hides the others.
     */
    protected abstract void showView();

    /**
     * Ends the page: stops its countdown. Results of its requests that arrive later are dropped.
     */
    protected void release() {
        released = true;
        stopCountdown();
    }

    /**
     * Gives input the focus, with the cursor after its text, and asks for the soft keyboard.
     */
    void bindInput(final EditText input) {
        input.requestFocus();
        input.setSelection(input.getText().length());
        input.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) input.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    /**
     * Starts the resend countdown on countdownButton: it is disabled and shows the seconds left
     * (ipay_sms_code_countdown) once a second; at zero onFinish runs. The page's flag
     * (countingDown / retrieveCountingDown) is the caller's to set.
     */
    void startCountdown(final Runnable onFinish) {
        stopCountdown();
        countdownSeconds[0] = COUNTDOWN_SECONDS;
        showCountdown();
        countdownTimer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Round up, so the first tick still shows the full number of seconds.
                countdownSeconds[0] = (int) ((millisUntilFinished + 999) / 1000);
                showCountdown();
            }

            @Override
            public void onFinish() {
                countdownTimer = null;
                countdownSeconds[0] = COUNTDOWN_SECONDS;
                onFinish.run();
            }
        }.start();
    }

    /**
     * Toasts a failed request: the server's message, or the connection error when there is none.
     */
    void showError(String message) {
        if (message == null) {
            message = context.getString(ResourceUtil.getStringId(context, "papasdk_account_server_error"));
        }
        ToastUtils.getInstance(context).showToastSystem(message);
    }

    private void showCountdown() {
        if (countdownButton == null) {
            return;
        }
        countdownButton.setEnabled(false);
        countdownButton.setText(context.getString(
                ResourceUtil.getStringId(context, "ipay_sms_code_countdown"),
                String.valueOf(countdownSeconds[0])));
    }

    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }
}
