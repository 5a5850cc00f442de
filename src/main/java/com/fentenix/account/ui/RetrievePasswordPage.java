package com.fentenix.account.ui;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.account.user.auth.api.AuthService;
import com.fentenix.interfaces.bean.RegisterBean;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.calrarex.pay.core.DialogUtils;
import com.fentenix.utils.StatisticsUtil;
import com.calrarex.pay.core.ToastUtils;

/**
 * 找回密码页面，负责所有用户交互
 */
public class RetrievePasswordPage extends AuthPageBase implements
		View.OnClickListener {

	/**
	 * Single shared page. release() nulls it, so a later getInstance() returns a new page that
	 * needs init() again.
	 */
	private static RetrievePasswordPage instance;

	static final String TAG = RegisterPage.class.getSimpleName();

	EditText phoneInput;
	EditText codeInput;
	TextView nextButton;
	private TextView titleView;


	RegisterBean registerBean;

	private RetrievePasswordPage() {
	}

	/**
	 * 检测手机号码，合法的话去请求验证码
	 * @param phone 手机号码
	 */
	private void checkPhoneAndRequestCode(String phone) {
		// On success the reply is handled in RetrieveCodeCallback, which holds this page.
		if (DialogUtils.isMobileNO(phone)) {
			AuthService.getInstance().getRetrieveSmsCode(phone,
					new RetrieveCodeCallback(this));
		} else {
			// No request is sent for an invalid number, so the loading dialog shown by onClick is
			// dismissed here.
			ToastUtils.getInstance(context).showToastSystem(context.getString(ResourceUtil.getStringId(context,
					"ipay_ui_phonenumber_sms_wrong")));
			IPayLoadingDialog.dismissDialog();
		}
	}

	/**
	 * synchronized keeps two callers from creating separate pages.
	 */
	public static synchronized RetrievePasswordPage getInstance() {
		if (instance == null) {
			instance = new RetrievePasswordPage();
		}
		return instance;
	}

	/**
	 * The request reads phone and code from registerBean, so both must be set on it first.
	 */
	private void checkPhoneNumber() {
		AuthService.getInstance().checkRetrieveSmsCode(registerBean,
				new RetrieveCheckCallback(this));
	}

	@Override
	protected void showView() {

		if (rootView == null)
			return;

		// Only the retrieve-password layout is left visible. The other auth layouts in the same
		// root view are hidden.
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
				View.VISIBLE);
		rootView.findViewById(
				ResourceUtil.getId(context, "rl_set_new_password_layout")).setVisibility(
				View.GONE);
		rootView.findViewById(
				ResourceUtil.getId(context, "rl_set_password_modify_layout")).setVisibility(
				View.GONE);

		rootView.findViewById(
				ResourceUtil.getId(context, "iv_retrieve_password_ui_close")).setOnClickListener(
				this);
		titleView = (TextView) rootView.findViewById(
				ResourceUtil.getId(context, "tv_retrieve_password_ui_title"));
		titleView.setText(context.getString(ResourceUtil.getStringId(context,
				"ipay_ui_login_find_pwd")));

		phoneInput = ((EditText) rootView.findViewById(
				ResourceUtil.getId(context, "et_retrieve_password_ui_input_phone_number")));
		phoneInput.setHint(context.getString(ResourceUtil.getStringId(context, "ipay_ui_login_input_phone_num")));
		// Length 11 is the same value the enable checks below require exactly.
		phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		bindInput(phoneInput);

		codeInput = ((EditText) rootView.findViewById(
				ResourceUtil.getId(context, "et_retrieve_password_ui_input_verification_code")));
		codeInput.setHint(context.getString(ResourceUtil.getStringId(context, "ipay_ui_login_input_sms_num")));
		// Length 6 is the code length the next-step check requires.
		codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });

		countdownButton = (TextView) rootView.findViewById(
				ResourceUtil.getId(context, "tv_retrieve_password_ui_verification_code"));
		countdownButton.setText("点击获取");
		countdownButton.setEnabled(false);
		countdownButton.setOnClickListener(this);

		nextButton = (TextView) rootView.findViewById(
				ResourceUtil.getId(context, "tv_retrieve_password_ui_next_step"));

		String phoneString = phoneInput.getText().toString();
		String codeString = codeInput.getText().toString();

		if (!TextUtils.isEmpty(phoneString) &&
				phoneString.length() == 11 &&
				retrieveCanRequestCode) {
			countdownButton.setText("点击获取");
			countdownButton.setEnabled(true);
		}

		if (!retrieveCanRequestCode) {
			countdownButton.setText(context.getString(ResourceUtil.getStringId(context,
					"ipay_sms_code_countdown"),
					String.valueOf(countdownSeconds[0])));
			nextButton.setEnabled(retrieveCanRequestCode);
		}

		// Final say on the next-step button: enabled only with exactly 11 phone characters and
		// exactly 6 code characters. For example, a 6-digit code with a 10-digit phone leaves it
		// disabled.
		if (!TextUtils.isEmpty(phoneString) &&
				phoneString.length() == 11 &&
				!TextUtils.isEmpty(codeString) &&
				codeString.length() == 6) {
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}
		
		nextButton.setOnClickListener(this);
		// showView adds new watchers every time it runs, on top of any attached before.
		phoneInput.addTextChangedListener(new RetrievePhoneTextWatcher(this));
		codeInput.addTextChangedListener(new RetrieveCodeTextWatcher(this));

	}

	/**
	 * Call before the page handles clicks. It pulls context, bean, root view and callback from
	 * AuthManager, then shows the layout.
	 */
	public void init(Context context) {
		this.context = context;
		this.account = AuthManager.getInstance().getAccount();
		this.registerBean = AuthManager.getInstance().getRegisterBean();
		this.rootView = AuthManager.getInstance().getRootView();
		this.callback = AuthManager.getInstance().getCallback();
		this.showView();
	}

	@Override
	public void release() {
		super.release();
		instance = null;
	}

	@Override
	public void onClick(View view) {
		String phone;
		String code;
		int id = view.getId();
		if (id == ResourceUtil.getId(context,
					"iv_retrieve_password_ui_close")) {
			AuthManager.getInstance().dismiss();
		} else if (id == ResourceUtil.getId(context,
				"tv_retrieve_password_ui_verification_code")) {

			// The cast fails unless context is an Activity.
			IPayLoadingDialog.showDialog((Activity) context,
					context.getString(ResourceUtil.getStringId(context,
							"ipay_ui_sending_request")));
			phone = phoneInput.getText().toString();
			checkPhoneAndRequestCode(phone);

			// Logged for every tap, including ones with an invalid number.
			StatisticsUtil.onEvent("forgetpw_get_code");

		} else if (id == ResourceUtil.getId(context,
				"tv_retrieve_password_ui_next_step")) {

			IPayLoadingDialog.showDialog(
					(Activity) context,
					context.getString(ResourceUtil.getStringId(context,
							"ipau_ui_check_sms_code")));
			phone = phoneInput.getText().toString();
			code = codeInput.getText().toString();

			// checkPhoneNumber sends the bean, so the typed values must be copied into it here.
			registerBean.setLName(phone);
			registerBean.setVCode(code);

			checkPhoneNumber();

			StatisticsUtil.onEvent("forgetpw_check_phonenum");

		}
	}

}
