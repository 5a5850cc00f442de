package com.fentenix.account.ui;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.account.user.auth.api.AuthService;
import com.fentenix.interfaces.callback.IAuthCallback;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.calrarex.pay.core.ToastUtils;

/**
 * 修改密码页面。
 */
public class ModifyPasswordPage extends AuthPageBase implements
		View.OnClickListener {
	static final String TAG = "l";

	EditText passwordInput;


	/**
	 * Account and root view are read from AuthManager once, here. If the root view is null at this
	 * point, showView does nothing.
	 */
	public ModifyPasswordPage(Context context, IAuthCallback callback) {
		this.context = context;
		this.account = AuthManager.getInstance().getAccount();
		this.rootView = AuthManager.getInstance().getRootView();
		this.callback = callback;
	}

	/**
	 * The check result arrives later in ModifyPasswordCallback, which keeps a reference to this
	 * page.
	 */
	private void submitOldPassword(String password) {
		AuthService.getInstance().checkOldPassword(password, new ModifyPasswordCallback(this));
	}


	@Override
	public void showView() {
		if (rootView == null)
			return;

		// Every auth layout shares one root view, so all layouts except modify-password are
		// hidden. Otherwise two pages would show at once.
		rootView.findViewById(
				ResourceUtil.getId(context, "rl_login_layout")).setVisibility(
				View.GONE);
		rootView.findViewById(
				ResourceUtil.getId(context, "rl_register_layout")).setVisibility(
				View.GONE);
		rootView.findViewById(
				ResourceUtil.getId(context, "rl_set_password_layout")).setVisibility(
				View.GONE);
		rootView.findViewById(
				ResourceUtil.getId(context, "rl_modify_password_layout")).setVisibility(
				View.VISIBLE);
		rootView.findViewById(
				ResourceUtil.getId(context, "rl_retrieve_password_layout")).setVisibility(
				View.GONE);
		rootView.findViewById(
				ResourceUtil.getId(context, "rl_set_new_password_layout")).setVisibility(
				View.GONE);
		rootView.findViewById(
				ResourceUtil.getId(context, "rl_set_password_modify_layout")).setVisibility(
				View.GONE);

		((TextView) rootView.findViewById(
				ResourceUtil.getId(context, "tv_modify_password_title"))).setText(context
				.getString(ResourceUtil.getStringId(context, "ipay_person_center_change_pwd")));

		passwordInput = ((EditText) rootView.findViewById(
				ResourceUtil.getId(context, "et_modify_password_ui_input_password")));
		passwordInput.setHint(context.getString(ResourceUtil.getStringId(context,
						"ipay_ui_input_original_pwd")));
		passwordInput.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		// Passwords are capped at 24 characters. SetNewPasswordPage uses the same limit.
		passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				24) });
		bindInput(passwordInput);

		rootView.findViewById(
				ResourceUtil.getId(context, "tv_modify_password_ui_cancel"))
				.setOnClickListener(this);
		rootView.findViewById(
				ResourceUtil.getId(context, "tv_modify_password_ui_confirm"))
				.setOnClickListener(this);
	}

	@Override
	protected void release() {
		super.release();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == ResourceUtil.getId(context,
					"tv_modify_password_ui_cancel")) {
			AuthManager.getInstance().dismiss();
		} else if (id == ResourceUtil.getId(context,
				"tv_modify_password_ui_confirm")) {
			String password = passwordInput.getText().toString();
			// Empty input only shows a tip. No loading dialog is opened and no request is sent.
			if (TextUtils.isEmpty(password)) {
				ToastUtils.getInstance(context).showToastSystem(
						context.getString(ResourceUtil.getStringId(context,
								"ipay_ui_pwd_not_null")));
			} else {
				// context must be an Activity or this cast throws. The dialog is opened before the
				// asynchronous check so it covers the wait.
				IPayLoadingDialog
						.showDialog(
								(Activity) context,
								context.getString(ResourceUtil.getStringId(context,
										"ipay_ui_jiaoyan_old_pwd")));
				submitOldPassword(password);
			}
		}
	}

}
