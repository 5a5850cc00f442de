package com.fentenix.account.ui;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.account.user.auth.AuthNavigator;
import com.fentenix.account.user.auth.api.AuthService;
import com.fentenix.interfaces.bean.RegisterBean;
import com.fentenix.interfaces.callback.IAuthCallback;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.utils.StatisticsUtil;
import com.calrarex.pay.core.ToastUtils;

/**
 * 设置新密码页面。
 *
 */
public class SetNewPasswordPage extends AuthPageBase implements
		View.OnClickListener {
	public static final String TAG = SetPasswordPageTag.class.getSimpleName();

	EditText passwordInput;
	EditText confirmInput;
	TextView submitButton;
	TextView errorHint;

	private RegisterBean registerBean;


	/**
	 * The bean comes from the caller, not from AuthManager. submitNewPassword writes the new
	 * password into it.
	 */
	public SetNewPasswordPage(Context context, RegisterBean registerBean, IAuthCallback callback) {
		this.context = context;
		this.rootView = AuthManager.getInstance().getRootView();
		this.account = AuthManager.getInstance().getAccount();
		this.registerBean = registerBean;
		this.callback = callback;
	}

	/**
	 * password is the confirm field's text, passed in by onClick. firstPassword holds the first
	 * field's text. The request goes out only when both are non-empty and equal: "abc123"/"abc123"
	 * is sent, while "abc123"/"abc124" or two empty fields show the mismatch toast.
	 */
	private void submitNewPassword(String password) {
		String firstPassword = passwordInput.getText().toString();
		if (!TextUtils.isEmpty(firstPassword) && firstPassword.equals(password)) {
			// The password is stored in the bean before the call, so the request carries it both
			// as an argument and in the bean.
			registerBean.setPwd(password);
			AuthService.getInstance().resetPassword(password, registerBean,
					new SetPasswordCallback(this));
		} else {
			// onClick opened the loading dialog before this check, so it must be closed when no
			// request follows.
			IPayLoadingDialog.dismissDialog();
			ToastUtils.getInstance(context).showToastSystem(
					context.getString(ResourceUtil.getStringId(context,
							"ipay_ui_new_old_pwd_wrong")));
		}
	}


	@Override
	public void showView() {

		 if (rootView == null)
			 return;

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
				View.GONE);
		rootView.findViewById(
				ResourceUtil.getId(context, "rl_retrieve_password_layout")).setVisibility(
				View.GONE);
		// Only the set-new-password layout stays visible in the shared root view.
		rootView.findViewById(
				ResourceUtil.getId(context, "rl_set_new_password_layout")).setVisibility(
				View.VISIBLE);
		rootView.findViewById(
				ResourceUtil.getId(context, "rl_set_password_modify_layout")).setVisibility(
				View.GONE);

		rootView.findViewById(
				ResourceUtil.getId(context, "iv_set_new_password_ui_close")).setOnClickListener(
				this);

		((TextView) rootView.findViewById(
				ResourceUtil.getId(context, "tv_set_new_password_ui_title"))).setText(context
				.getString(ResourceUtil.getStringId(context, "ipay_ui_reset_pwd")));

		passwordInput = ((EditText) rootView.findViewById(
				ResourceUtil.getId(context, "et_set_new_password_ui_input_password")));
		passwordInput.setHint(context.getString(ResourceUtil.getStringId(context, "ipay_ui_pwd_set")));
		passwordInput.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		// 24-character cap, the same as ModifyPasswordPage. The confirm field below uses the same
		// cap.
		passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				24) });
		bindInput(passwordInput);

		confirmInput = ((EditText) rootView.findViewById(
				ResourceUtil.getId(context, "et_set_new_password_ui_input_confirm_password")));
		confirmInput.setHint(context.getString(ResourceUtil.getStringId(context,
				"ipay_ui_login_input_pwd_again")));
		confirmInput.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		confirmInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				24) });

		errorHint = (TextView) rootView.findViewById(
				ResourceUtil.getId(context, "tv_set_new_password_ui_error_hint"));
		// The error hint is hidden again on every show.
		errorHint.setVisibility(View.GONE);

		submitButton = (TextView) rootView.findViewById(
				ResourceUtil.getId(context, "tv_set_new_password_ui_submit"));
		submitButton.setText(context.getString(ResourceUtil.getStringId(context, "ipay_sub_game_pay_finish")));
		// Submit starts disabled on every show.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);

		passwordInput.addTextChangedListener(new NewPasswordTextWatcher(this));
		confirmInput
				.addTextChangedListener(new ConfirmPasswordTextWatcher(this));
	}

	@Override
	protected void release() {
		super.release();
	}

	@Override
	public void onClick(View view) {
        int id = view.getId();
		if (id == ResourceUtil.getId(context,
					"iv_set_new_password_ui_close")) {
			AuthNavigator.close(context);
		} else if (id == ResourceUtil.getId(context,
				"tv_set_new_password_ui_submit")) {

				// context must be an Activity for this cast. The dialog opens before the passwords
				// are compared, so the mismatch path has to dismiss it.
				IPayLoadingDialog
						.showDialog((Activity) context, context
								.getString(ResourceUtil.getStringId(context,
										"ipay_ui_setting_pwd")));
			submitNewPassword(confirmInput.getText().toString());

			// Recorded even when the two passwords differ.
			StatisticsUtil.onEvent("forgetpw_submit");

		}
	}

}
