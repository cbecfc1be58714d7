/*
 * Runs sign-up as three panels on one screen: sex and birthday, then phone binding with a
 * verification code, then password. showStep switches the visible panel and title, while the code
 * request, the code check and the registration each post to the server with their own callback.
 * The fields phone, verifyCode, gender, birthday and password carry values across the steps, and
 * phone is fixed once a code is requested. autoLogin signs in with a phone and password, and
 * onAutoLoginResult stores the session and opens the main tabs, or falls back to the login screen.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.api.CustomClient;
import com.garratra.hearing.fragment_tabs.MainTabsActivity;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.model.UserSession;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.JsonParser;
import com.garratra.hearing.view.pickerview.DatePicker;
import com.garratra.hearing.view.pickerview.OptionPicker;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 注册
 */
public class UserRegisterActivity extends HearingBaseActivity implements
		View.OnClickListener {

	Context context;
	private LinearLayout sexLayout;
	private LinearLayout bindingLayout;
	private LinearLayout passwordLayout;

	private RelativeLayout sexView;
	private RelativeLayout ageView;
	private OptionPicker sexPicker;
	private DatePicker birthdayPicker;

	EditText phoneEdit;
	private EditText authEdit;
	Button getAuthButton;
	Button bindButton;
	private CheckBox agreeCheck;
	private TextView fastText;

	private EditText passwordEdit;
	private EditText passwordAgainEdit;

	/**
	 * Trimmed text of the code field, captured when the binding button is pressed and sent by
	 * verifyAuthCode.
	 */
	private String verifyCode;

	boolean agreed = false;
	/**
	 * Sent as the gender parameter; it stays 0 until the sex picker's listener changes it.
	 */
	int gender = 0;
	TextView sexText;
	TextView ageText;
	/**
	 * Set only by requestAuthCode after its checks pass, so an empty value means no code has been
	 * requested.
	 */
	String phone = "";
	/**
	 * yyyyMMdd text matching the picker's initial date, so registering without opening the picker
	 * still sends a birthday.
	 */
	String birthday = "19850701";
	String password = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContent();
	}

	private void initContent() {
		context = this;

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.user_register, null);
		setContentView(view);

		initData(view);
		setTitleText(getString(R.string.choose_user_sex));
		initSexAndAge();
		initBinding();
		initPassword();
	}

	/**
	 * 个人信息
	 */
	public void initSexAndAge() {
		sexLayout = (LinearLayout) findViewById(R.id.user_register_sex);
		sexView = (RelativeLayout) findViewById(R.id.mine_view_sex);
		ageView = (RelativeLayout) findViewById(R.id.mine_view_age);
		sexText = (TextView) findViewById(R.id.my_sex_tv);
		ageText = (TextView) findViewById(R.id.my_age_tv);

		sexPicker = new OptionPicker(this);
		// Option order fixes the index, with 0 for male and 1 for female; the listener receives
		// this same list.
		final ArrayList<String> options = new ArrayList<String>();
		options.add("男");
		options.add("女");
		sexPicker.setOptions(options);
		sexPicker.setOnOptionsPickedListener(new UserRegisterOptionListener(
				this, options));

		birthdayPicker = new DatePicker(this, DatePicker.DatePickerType.YEAR_MONTH_DAY);
		Calendar calendar = Calendar.getInstance();
		// Calendar months start at 0, so 6 is July and the picker opens on 1 July 1985, the same
		// day as the default birthday.
		calendar.set(1985, 6, 1);
		birthdayPicker.setDate(calendar.getTime());
		birthdayPicker.setCyclic(true);
		birthdayPicker.setOnTimePickedListener(new UserRegisterDateListener(
				this));

		Button next = (Button) findViewById(R.id.next_to_register);
		next.setOnClickListener(this);

		sexView.setOnClickListener(this);
		ageView.setOnClickListener(this);
	}

	public void initPassword() {
		passwordLayout = (LinearLayout) findViewById(R.id.user_register_password);
		passwordEdit = (EditText) findViewById(R.id.user_password);
		passwordAgainEdit = (EditText) findViewById(R.id.user_password_again);

		Button finishButton = (Button) findViewById(R.id.finish_bt);
		finishButton.setOnClickListener(this);
	}

	/**
	 * 手机绑定界面
	 */
	public void initBinding() {
		bindingLayout = (LinearLayout) findViewById(R.id.user_register_binding);
		phoneEdit = (EditText) findViewById(R.id.user_register_phone);
		authEdit = (EditText) findViewById(R.id.user_register_auth);
		getAuthButton = (Button) findViewById(R.id.user_register_aut_get);
		getAuthButton.setOnClickListener(this);
		bindButton = (Button) findViewById(R.id.binding_bt);
		bindButton.setOnClickListener(this);

		agreeCheck = (CheckBox) findViewById(R.id.register_agree);
		agreeCheck
				.setOnCheckedChangeListener(new UserRegisterCheckListener(this));
		TextView ts = (TextView) findViewById(R.id.register_agree_text);
		ts.setOnClickListener(this);

		fastText = (TextView) findViewById(R.id.user_register_fast);
		fastText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first; the cases below handle only this screen's own
		// views.
		super.onClick(v);

		Intent intent;
		switch (v.getId()) {
		case R.id.mine_view_sex:
			sexPicker.showAtLocation(sexView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.mine_view_age:
			birthdayPicker.showAtLocation(ageView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.next_to_register: // 下一步（个人信息下个页面：注册--->获取验证码）
			// This button only switches panels; nothing from the first step is checked or sent
			// here.
			showStep(2);
			break;
		case R.id.user_register_aut_get: // 获取验证码
			requestAuthCode();
			break;
		case R.id.register_agree_text: // 用户条款
			startActivity(new Intent(this, UserTermServiceActivity.class));
			break;
		case R.id.binding_bt: // 下一步（验证码下个页面:密码）
			// The code is read at press time and kept in verifyCode, which register later logs.
			verifyCode = authEdit.getText().toString().trim();

			verifyAuthCode();
			break;
		case R.id.user_register_fast: // 我的官网
			intent = new Intent(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse("http://www.product-site.example/");
			intent.setData(content_url);
			startActivity(intent);
			break;
		case R.id.finish_bt: // 完成注册
			AppUtils.logDebug("sex=" + gender + "//age=" + birthday + "//phone="
					+ phone + "//confirmCode=" + verifyCode);
			register();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	public void requestAuthCode() {
		String phoneNum = phoneEdit.getText().toString().trim();
		// Checks run in order: non-empty, terms accepted, exactly 11 characters. Any failure shows
		// its toast and sends nothing; for example, a 10-character number fails the length check.
		if (TextUtils.isEmpty(phoneNum)) {
			AppUtils.showToast(context,
					getString(R.string.login_phone_null));
			return;
		}
		if (!agreeCheck.isChecked()) {
			AppUtils.showToast(context,
					getString(R.string.register_agree_false));
			return;
		}
		if (phoneNum.length() != 11) {
			AppUtils.showToast(context,
					getString(R.string.register_right_phone));
			return;
		}
		// Fixing phone and disabling the field keeps the number that receives the code the same
		// one that is verified and registered.
		phone = phoneNum;
		phoneEdit.setEnabled(false);
		sendAuthCodeRequest();
	}

	/**
	 * 发送获取验证码的请求
	 */
	public void sendAuthCodeRequest() {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("isVerifyPhone", Boolean.valueOf(true));

		String url = "http://203.0.113.10:8080/tlyht/user/messages/authcode";
		CustomClient client = ApiClient.getClient();
		client.post(context, url, params, new UserRegisterCodeHandler(this));
	}

	/**
	 * 验证码验证
	 */
	public void verifyAuthCode() {
		// An empty phone here means requestAuthCode never passed its checks, so no code can have
		// been sent to verify.
		if (TextUtils.isEmpty(phone)) {
			AppUtils.showToast(context,
					getString(R.string.login_phone_null));
			return;
		}
		if (TextUtils.isEmpty(verifyCode)) {
			AppUtils.showToast(context,
					getString(R.string.register_code_write));
			return;
		}

		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("n_rand", verifyCode);

		String url = "http://203.0.113.10:8080/tlyht/user/messages/acceptauthcode";
		ApiClient.postRequest(context, params, url,
				new UserRegisterVerifyCallback(this));
	}

	/**
	 * 注册
	 */
	public void register() {
		// The username is the last four digits of the phone plus "A": for 13800001234,
		// substring(7) gives "1234", so the username is "1234A".
		String username = phone.substring(7) + "A";
		password = passwordEdit.getText().toString().trim();
		String passwordAgain = passwordAgainEdit.getText().toString().trim();

		if (TextUtils.isEmpty(username)) {
			AppUtils.showToast(context, "请先输入用户名");
			return;
		} else if (TextUtils.isEmpty(password)) {
			AppUtils.showToast(context, "请先输入密码");
			return;
		} else if (password.length() < 6) {
			AppUtils.showToast(context, "密码必须大于六位");
			return;
		} else if (!password.equals(passwordAgain)) {
			AppUtils.showToast(context, "两次密码不一致");
			return;
		} else if (TextUtils.isEmpty(birthday)) {
			AppUtils.showToast(context, "请输入年龄");
			return;
		}

		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		// gender is sent as the int field value and birthday as yyyyMMdd text.
		params.put("gender", gender);
		params.put("birthday", birthday);
		params.put("phone", phone);

		String url = "http://203.0.113.10:8080/tlyht/user/register";
		ApiClient.postRequest(context, params, url,
				new RegisterCallback(this));
	}

	/**
	 * 注册后的自动登录
	 * 
	 * @param name
	 * @param password
	 */
	public void autoLogin(String name, final String password) {
		// Unlike login in UserLoginActivity, no loading dialog is shown while this request runs.
		if (!AppUtils.isNetworkAvailable(context)) {
			String desc = getString(R.string.network_unavailable);
			Toast.makeText(context, desc, Toast.LENGTH_SHORT).show();
			return;
		}

		RequestParams params = new RequestParams();
		params.put("phone", name);
		params.put("password", password);
		String url = "http://203.0.113.10:8080/tlyht/user/login";
		AppUtils.logDebug("url====" + url);

		CustomClient client = ApiClient.getClient();
		// Cookies are cleared before posting so this sign-in begins a fresh session; the password
		// goes to the handler so it is saved only on success.
		ApiClient.clearCookies(context);
		client.post(context, url, params, new AutoLoginResponseHandler(this,
				password));
	}

	/**
	 * 保存登录后的用户信息，并且跳转到主界面
	 * 
	 * @param response
	 */
	public void onAutoLoginResult(String response, String password) {
		// The reply arrives as raw text and is parsed here; settings comes from the base class.
		ServerResponse res = JsonParser.parseResponse(response);
		// The first-login flag is cleared on both outcomes, so the login screen opens on its form
		// rather than on the welcome panel.
		settings.setFirstLogin(false);
		if (res.getCode() == 0) {
			// Code 0 means success: the user id becomes the JPush alias and the password is saved,
			// as in UserLoginActivity.onLoginResult.
			String id = (String) res.getParams().get("id");
			UserSession.fillUserInfo(settings, res);
			JPushInterface.setAliasAndTags(context, id, null);
			settings.setPassword(password);
			AppUtils.logDebug("code====" + settings.getToken());

			Intent intent = new Intent(context, MainTabsActivity.class);
			startActivity(intent);
			finish();
		} else {
			String desc = res.getDesc();
			AppUtils.logDebug("desc===" + desc);
			AppUtils.showToast(context, desc);

			// On failure, the server's message is shown and the user is sent to the login screen;
			// this screen finishes on either outcome.
			Intent intent = new Intent(context, UserLoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 切换注册步骤
	 */
	public void showStep(int type) {
		// Each step shows exactly one panel and sets its title; any other number changes nothing.
		switch (type) {
		case 1: // 第一步：完善个人信息
			sexLayout.setVisibility(View.VISIBLE);
			passwordLayout.setVisibility(View.GONE);
			bindingLayout.setVisibility(View.GONE);
			setTitleText(getString(R.string.choose_user_sex));
			break;
		case 2: // 第二步：获取验证码
			sexLayout.setVisibility(View.GONE);
			passwordLayout.setVisibility(View.GONE);
			bindingLayout.setVisibility(View.VISIBLE);
			setTitleText(getString(R.string.task_info_6));
			break;
		case 3: // 第三步：设置密码
			sexLayout.setVisibility(View.GONE);
			passwordLayout.setVisibility(View.VISIBLE);
			bindingLayout.setVisibility(View.GONE);
			setTitleText(getString(R.string.set_password));
			break;
		default:
			break;
		}
	}

	/**
	 * 停止倒计时
	 */
	@Override
	public void stopCountdown() {
		super.stopCountdown();
		// fastText is made visible once the base countdown has stopped.
		fastText.setVisibility(View.VISIBLE);
	}
}
