/*
 * Base of the account pages, all sharing AuthManager's current session. Each constructor registers
 * the page with that session, so close() later calls its release. Subclasses fill in context,
 * account, rootView and callback, then show their own region of the shared root. The base supplies
 * a focus-and-keyboard helper, an error toast, and a 60-second resend countdown on countdownButton
 * that release stops. The released flag lets results that arrive after the session ends be
 * dropped.
 */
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
 * 账号页面基类。所有页面都绘制在 AuthManager 的同一个根视图中，各自显示自己的区域。
 * 保存它们共用的会话上下文、账号、根视图和回调，以及验证码按钮和重发倒计时。
 */
public abstract class AuthPageBase {

	/** 可获取验证码时验证码按钮的文字 */
	static final String GET_CODE_TEXT = "点击获取";
	/** 再次获取验证码前等待的秒数 */
	static final int COUNTDOWN_SECONDS = 60;

	/**
	 * Set by subclasses; showError and showCountdown read context, so it must be set before they
	 * run.
	 */
	Context context;
	String account;
	View rootView;
	IAuthCallback callback;

	/** 验证码按钮（注册页和找回密码页） */
	TextView countdownButton;
	/**
	 * 注册页：没有倒计时（可获取验证码）时为 true。为 true 时页面启用按钮并显示 GET_CODE_TEXT，
	 * 为 false 时显示倒计时。
	 */
	boolean canRequestCode = true;
	/** 找回密码页的同一标志 */
	boolean retrieveCanRequestCode = true;
	/** 当前倒计时剩余秒数（下标 0） */
	final int[] countdownSeconds = {COUNTDOWN_SECONDS};

	/** 由 release() 置位，之后到达的结果被忽略 */
	boolean released;

	private CountDownTimer countdownTimer;

	AuthPageBase() {
		// Registers with whatever session is current; a page built while no session is open stays
		// in the list until the next session's close.
		AuthManager.getInstance().addPage(this);
	}

	/**
	 * 显示本页面在根视图中的区域，隐藏其他区域
	 */
	protected abstract void showView();

	/**
	 * 结束页面：停止倒计时，之后到达的请求结果被丢弃
	 */
	protected void release() {
		// The flag is set before the timer stops so pending callbacks already see it.
		released = true;
		stopCountdown();
	}

	/**
	 * 让 input 获得焦点，光标置于文字之后，并弹出软键盘
	 */
	void bindInput(final EditText input) {
		input.requestFocus();
		input.setSelection(input.getText().length());
		// Posted so the keyboard request runs after the current UI pass, once the focus set above
		// has taken effect.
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
	 * 在 countdownButton 上开始重发倒计时：按钮禁用，每秒显示剩余秒数（ipay_sms_code_countdown），
	 * 归零时执行 onFinish。页面的标志（canRequestCode / retrieveCanRequestCode）由调用方设置。
	 */
	void startCountdown(final Runnable onFinish) {
		// Cancels any running timer first, so two timers never update the same button.
		stopCountdown();
		countdownSeconds[0] = COUNTDOWN_SECONDS;
		showCountdown();
		countdownTimer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				// 向上取整，第一次回调仍显示完整秒数
				countdownSeconds[0] = (int) ((millisUntilFinished + 999) / 1000);
				showCountdown();
			}

			@Override
			public void onFinish() {
				// Cleared first so a later stopCountdown does not cancel a timer that has already
				// finished.
				countdownTimer = null;
				// Reset so the next countdown starts from the full 60; re-enabling the button is
				// left to onFinish.
				countdownSeconds[0] = COUNTDOWN_SECONDS;
				onFinish.run();
			}
		}.start();
	}

	/**
	 * 提示请求失败：显示服务器的消息，没有消息时提示连接服务器失败
	 */
	void showError(String message) {
		if (message == null) {
			// The fallback text is looked up by resource name at run time.
			message = context.getString(ResourceUtil.getStringId(context, "papasdk_account_server_error"));
		}
		ToastUtils.getInstance(context).showToastSystem(message);
	}

	private void showCountdown() {
		// Pages without a code button skip the display, but the countdown still runs.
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
