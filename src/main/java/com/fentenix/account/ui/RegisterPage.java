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
 * 注册页面，负责页面所有交互
 * 
 */
public class RegisterPage extends AuthPageBase implements
		View.OnClickListener {
	static final String TAG = "n";

	/**
	 * One shared page. release() clears it, so the next getInstance() builds a fresh page that
	 * must be set up again with init().
	 */
	private static RegisterPage instance;

	EditText phoneInput;
	EditText codeInput;
	TextView nextButton;

	private TextView titleView;

	RegisterBean registerBean;

	private RegisterPage() {
	}

	/**
	 * 检测手机号码合法性，合法的话去请求验证码。
	 * @param phone 手机号码
	 */
	private void checkPhoneAndRequestCode(String phone) {
		if (DialogUtils.isMobileNO(phone)) {
			AuthService.getInstance().getRegisterSmsCode(phone,
					new RegisterCallback(this));
		} else {
			// A number rejected here means no request is sent. The loading dialog opened in
			// onClick has to be closed here or it stays up.
			ToastUtils.getInstance(context).showToastSystem(context.getString(ResourceUtil.getStringId(context,
					"ipau_ui_phone_number_wrong")));
			IPayLoadingDialog.dismissDialog();
		}
	}

	/**
	 * synchronized so that concurrent callers all receive the same instance.
	 */
	public static synchronized RegisterPage getInstance() {
		if (instance == null) {
			instance = new RegisterPage();
		}
		return instance;
	}

	/**
	 * Sends registerBean rather than raw strings, so onClick must fill LName and VCode before
	 * calling this.
	 */
	private void checkPhoneNumber() {
		AuthService.getInstance().checkRegisterSmsCode(registerBean,
				new RegisterCheckCallback(this));
	}

	@Override
	protected void showView() {

		if (rootView == null)
			return;

		// Only the register layout stays visible in the shared root view.
		rootView.findViewById(
				ResourceUtil.getId(context, "rl_login_layout")).setVisibility(
				View.GONE);
		rootView.findViewById(
				ResourceUtil.getId(context, "rl_register_layout")).setVisibility(
				View.VISIBLE);
		rootView.findViewById(
				ResourceUtil.getId(context, "rl_set_password_layout")).setVisibility(
				View.GONE);
		rootView.findViewById(
				ResourceUtil.getId(context, "rl_modify_password_layout")).setVisibility(
				View.GONE);
		rootView.findViewById(
				ResourceUtil.getId(context, "rl_retrieve_password_layout")).setVisibility(
				View.GONE);
		rootView.findViewById(
				ResourceUtil.getId(context, "rl_set_new_password_layout")).setVisibility(
				View.GONE);
		rootView.findViewById(
				ResourceUtil.getId(context, "rl_set_password_modify_layout")).setVisibility(
				View.GONE);

		rootView.findViewById(
				ResourceUtil.getId(context, "iv_register_ui_close")).setOnClickListener(
				this);
		titleView = (TextView) rootView.findViewById(
				ResourceUtil.getId(context, "tv_register_ui_title"));
		titleView.setText(context.getString(ResourceUtil.getStringId(context,
				"ipay_ui_login_regist")));

		phoneInput = ((EditText) rootView.findViewById(
				ResourceUtil.getId(context, "et_register_ui_input_phone_number")));
		phoneInput.setHint(context.getString(ResourceUtil.getStringId(context, "ipay_ui_login_input_phone_num")));
		// 11 matches the exact phone length required below to enable the buttons.
		phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		bindInput(phoneInput);

		codeInput = ((EditText) rootView.findViewById(
				ResourceUtil.getId(context, "et_register_ui_input_verification_code")));
		codeInput.setHint(context.getString(ResourceUtil.getStringId(context, "ipay_ui_login_input_sms_num")));
		// 6 matches the exact code length required to enable the next-step button.
		codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });

		countdownButton = (TextView) rootView.findViewById(
				ResourceUtil.getId(context, "tv_register_ui_verification_code"));
		countdownButton.setText("点击获取");
		countdownButton.setEnabled(false);
		countdownButton.setOnClickListener(this);

		nextButton = (TextView) rootView.findViewById(
				ResourceUtil.getId(context, "tv_register_ui_next_step"));
		
		String phoneString = phoneInput.getText().toString();
		String codeString = codeInput.getText().toString();

		if (!TextUtils.isEmpty(phoneString) &&
				phoneString.length() == 11 &&
				canRequestCode) {
			countdownButton.setText("点击获取");
			countdownButton.setEnabled(true);
		}

		if (!canRequestCode) {
			countdownButton.setText(context.getString(ResourceUtil.getStringId(context,
					"ipay_sms_code_countdown"),
					String.valueOf(countdownSeconds[0])));
			nextButton.setEnabled(canRequestCode);
		}

		// This decides the final state of the next-step button: it is enabled only for an
		// 11-character phone and a 6-character code. For example, "13800000000" with "123456"
		// enables it, and "1380000000" with "123456" does not.
		if (!TextUtils.isEmpty(phoneString) &&
				phoneString.length() == 11 &&
				!TextUtils.isEmpty(codeString) &&
				codeString.length() == 6) {
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}
		
		nextButton.setOnClickListener(this);
		// Each run of showView attaches another pair of watchers to the same inputs.
		phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
		codeInput.addTextChangedListener(new CodeTextWatcher(this));

	}

	/**
	 * Must run before any click. It loads context, bean, root view and callback from AuthManager,
	 * then draws the page.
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
		if (id == ResourceUtil.getId(context, "iv_register_ui_close")) {
			AuthManager.getInstance().dismiss();
		} else if (id == ResourceUtil.getId(context,
					"tv_register_ui_verification_code")) {

			// context must be an Activity for the dialog cast.
			IPayLoadingDialog.showDialog((Activity) context,
					context.getString(ResourceUtil.getStringId(context,
							"ipay_ui_sending_request")));
			phone = phoneInput.getText().toString();
			checkPhoneAndRequestCode(phone);

			// The event is recorded whether or not the number passed validation.
			StatisticsUtil.onEvent("register_get_code");

		} else if (id == ResourceUtil.getId(context,
				"tv_register_ui_next_step")) {

			IPayLoadingDialog.showDialog(
					(Activity) context,
					context.getString(ResourceUtil.getStringId(context,
							"ipau_ui_check_sms_code")));
			phone = phoneInput.getText().toString();
			code = codeInput.getText().toString();

			// Both fields are written into the bean because checkPhoneNumber sends only the bean.
			registerBean.setLName(phone);
			registerBean.setVCode(code);

			checkPhoneNumber();

			StatisticsUtil.onEvent("register_check_phonenum");

		}
	}

}
