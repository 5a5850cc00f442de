/*
 * Holds one process-wide account dialog session. show checks the page, silently closes any open
 * session, inflates the shared root view into a new dialog that ignores outside touches, and
 * starts the requested page. Pages register themselves through their constructors and read the
 * session's context, account, bean and root view from the getters. dismiss and finish both go
 * through close. close releases the pages, hides the loading and account dialogs, clears all state
 * and reports whether a session was open, so each session delivers at most one result.
 */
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
 * 账号页面的一次会话：装着共用根视图（papasdk_account_root）的对话框、账号、注册信息和结果回调。
 * 由 {@link #show} 开始；dismiss() 关闭时回调 onCancel，流程完成时回调 onSuccess。
 */
public class AuthManager {

	/** 手机注册（获取验证码、校验验证码，再设置密码） */
	public static final int PAGE_REGISTER = 1;
	/** 找回密码（获取验证码、校验验证码、设置新密码） */
	public static final int PAGE_RETRIEVE_PASSWORD = 2;
	/** 修改账号密码（校验原密码、设置新密码） */
	public static final int PAGE_MODIFY_PASSWORD = 3;

	/**
	 * Created lazily by getInstance and never replaced, so every page and callback reaches the
	 * same session.
	 */
	private static AuthManager instance;

	private Activity activity;
	private String account;
	private RegisterBean registerBean;
	private View rootView;
	private IAuthCallback callback;
	private Dialog dialog;
	/** 本次会话创建的页面，会话结束时释放 */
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
	 * 在 activity 上以对话框打开账号页面 page（PAGE_REGISTER、PAGE_RETRIEVE_PASSWORD 或
	 * PAGE_MODIFY_PASSWORD）。account 为 PAGE_MODIFY_PASSWORD 要修改密码的已登录账号（其余可为 null）。
	 * callback 在主线程收到一次结果。仍打开的会话先关闭（不回调结果）。须在主线程调用。
	 */
	public static void show(Activity activity, int page, String account, IAuthCallback callback) {
		if (page != PAGE_REGISTER && page != PAGE_RETRIEVE_PASSWORD && page != PAGE_MODIFY_PASSWORD) {
			throw new IllegalArgumentException("unknown account page: " + page);
		}
		AuthManager manager = getInstance();
		// Runs before the new fields are set, so the old callback is not called and the old pages
		// are released before new ones register.
		manager.close();
		manager.activity = activity;
		manager.account = account;
		manager.callback = callback;
		// A fresh bean for each session, so values from an earlier flow do not carry over.
		manager.registerBean = new RegisterBean();
		// Inflated with no parent; setContentView below attaches it to the dialog.
		manager.rootView = LayoutInflater.from(activity).inflate(R.layout.papasdk_account_root, null);
		manager.dialog = new Dialog(activity, R.style.MyDialog);
		manager.dialog.setContentView(manager.rootView);
		manager.dialog.setCanceledOnTouchOutside(false);
		// 返回键：与页面的关闭按钮相同
		manager.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				// Looked up through the singleton; if the session is already closed, close returns
				// false and nothing is reported.
				AuthManager.getInstance().dismiss();
			}
		});
		// The dialog is shown before the page starts.
		manager.dialog.show();

		if (page == PAGE_REGISTER) {
			// Register and retrieve-password pages come from their own getInstance; the
			// modify-password page is built new on each call and registers itself through its
			// constructor.
			RegisterPage.getInstance().init(activity);
		} else if (page == PAGE_RETRIEVE_PASSWORD) {
			RetrievePasswordPage.getInstance().init(activity);
		} else {
			new ModifyPasswordPage(activity, callback).showView();
		}
	}

	/** 打开页面时传给 show 的账号（未传为 null） */
	public String getAccount() {
		return account;
	}

	/** 本次会话的页面填写的注册信息 */
	public RegisterBean getRegisterBean() {
		return registerBean;
	}

	/** 所有页面共用的根视图，无会话时为 null */
	public View getRootView() {
		return rootView;
	}

	public IAuthCallback getCallback() {
		return callback;
	}

	/** 会话所在的 Activity，无会话时为 null */
	public Context getContext() {
		return activity;
	}

	/**
	 * 玩家离开时关闭页面：回调 onCancel。无会话时不做任何事。
	 */
	public void dismiss() {
		// The callback is copied first because close clears the field.
		IAuthCallback cb = callback;
		if (close() && cb != null) {
			cb.onCancel();
		}
	}

	/**
	 * 流程完成时关闭页面：回调 onSuccess(bean)。
	 */
	void finish(RegisterBean bean) {
		// Same order as dismiss: the callback is copied before close clears it.
		IAuthCallback cb = callback;
		if (close() && cb != null) {
			cb.onSuccess(bean);
		}
	}

	/** 每个页面的构造方法在此登记，会话结束时释放 */
	void addPage(AuthPageBase page) {
		pages.add(page);
	}

	/**
	 * 结束会话，不回调结果。无会话时返回 false。
	 */
	private boolean close() {
		if (dialog == null) {
			return false;
		}
		Dialog d = dialog;
		dialog = null;
		// Releases run on a copy, and the list is cleared first, so changes to the list during a
		// release cannot disturb the loop.
		List<AuthPageBase> open = new ArrayList<AuthPageBase>(pages);
		pages.clear();
		for (AuthPageBase page : open) {
			page.release();
		}
		IPayLoadingDialog.dismissDialog();
		// After the back key, the dialog has already been cancelled by the time the listener
		// reaches here, so it is dismissed only if it is still showing.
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
