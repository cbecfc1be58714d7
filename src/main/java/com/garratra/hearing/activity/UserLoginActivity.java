/*
 * Shows the sign-in screen, posts phone and password to the login endpoint, and on success stores
 * the returned user data and opens the main tabs. On a first run, a welcome panel with register
 * and sign-in choices replaces the form until the user picks sign-in. The QQ and Weibo buttons
 * start OAuth through the Umeng share API; its outcome reaches authListener only because
 * onActivityResult forwards every activity result to that API. Network replies go to
 * LoginCallback, which hands them to onLoginResult with the typed password, so the password is
 * stored only after the server accepts it.
 */
package com.garratra.hearing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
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
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.fragment_tabs.MainTabsActivity;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.model.UserSession;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.DialogUtils;
import com.garratra.hearing.util.PlatformUserInfo;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;

public class UserLoginActivity extends Activity implements View.OnClickListener {

	Context context;
	private EditText phoneEdit;
	private EditText passwordEdit;
	private RelativeLayout logonButton;
	private LinearLayout frameLayout;
	private TextView registerText;
	private TextView forgetPasswordText;

	private LinearLayout loginFirstLayout;
	private TextView registerFirstText;
	private TextView loginButton;
	/**
	 * Created in initViews, shown by login just before the request, and dismissed in both branches
	 * of onLoginResult.
	 */
	Dialog loadingDialog;

	/**
	 * Persistent app settings: the source of the saved phone and password, and the holder of the
	 * first-login flag, cookie, token and status bar height.
	 */
	AppSettings session;

	private UMShareAPI shareApi;
	PlatformUserInfo platformUserInfo;
	Handler loginHandler = new LoginHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		initViews();

		shareApi = UMShareAPI.get(this);
	}

	private void initViews() {
		context = this;
		loadingDialog = DialogUtils.createCommonLoadingDialog(context);
		session = AppSettings.getInstance(context);

		frameLayout = (LinearLayout) findViewById(R.id.frame);
		loginFirstLayout = (LinearLayout) findViewById(R.id.user_login_first);
		logonButton = (RelativeLayout) findViewById(R.id.logon_button);
		logonButton.setOnClickListener(this);

		phoneEdit = (EditText) findViewById(R.id.login_phone);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		// Prefills the form with the last stored phone and password, which onLoginResult saves
		// after each successful sign-in.
		String phone = session.getPhone();
		phoneEdit.setText(phone);
		String password = session.getPassword();
		passwordEdit.setText(password);
		registerText = (TextView) findViewById(R.id.user_register);
		registerText.setOnClickListener(this);
		forgetPasswordText = (TextView) findViewById(R.id.user_forger_password);
		forgetPasswordText.setOnClickListener(this);

		recordStatusBarHeight();
		// On first use, the form and its button are hidden and the welcome panel is shown; the
		// user_login_button case reverses this and clears the flag.
		if (session.isFirstLogin()) {
			frameLayout.setVisibility(View.GONE);
			logonButton.setVisibility(View.GONE);
			loginFirstLayout.setVisibility(View.VISIBLE);
		}

		registerFirstText = (TextView) findViewById(R.id.user_register_first);
		loginButton = (TextView) findViewById(R.id.user_login_button);
		registerFirstText.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		TextView qq = (TextView) findViewById(R.id.login_QQ);
		TextView qq2 = (TextView) findViewById(R.id.login_QQ_2);
		TextView wb = (TextView) findViewById(R.id.login_WB);
		TextView wb2 = (TextView) findViewById(R.id.login_WB_2);

		// Both copies of each social button lead to the same handler, so either one starts the
		// same OAuth flow.
		qq.setOnClickListener(this);
		qq2.setOnClickListener(this);
		wb.setOnClickListener(this);
		wb2.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen blanks the stored cookie, so no earlier session cookie is
		// carried into the next request.
		AppUtils.logDebug("empty Cookie!!!!!!!!!!!!!!!!!!!");
		session.setCookie("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logon_button: // 登录
			login();
			break;
		case R.id.user_register: // 注册
			startActivity(new Intent(this, UserRegisterActivity.class));
			break;
		case R.id.user_forger_password: // 忘记密码
			startActivity(new Intent(this, UserForgetPasswordActivity.class));
			break;
		case R.id.user_register_first: // 初次使用--注册
			startActivity(new Intent(this, UserRegisterActivity.class));
			break;
		case R.id.user_login_button: // 初次使用--登录
			frameLayout.setVisibility(View.VISIBLE);
			logonButton.setVisibility(View.VISIBLE);
			loginFirstLayout.setVisibility(View.GONE);

			// Clearing the flag means later launches open straight on the form.
			session.setFirstLogin(false);
			break;
		case R.id.login_QQ:
			loginQQ();
			break;
		case R.id.login_WB:
			loginWeibo();
			break;
		case R.id.login_QQ_2:
			loginQQ();
			break;
		case R.id.login_WB_2:
			loginWeibo();
			break;
		case R.id.logo_image:
			startActivity(new Intent(context, TestEarSelectedActivity.class));
			break;
		default:
			break;
		}
	}

	public void login() {
		// Both fields are trimmed, so input made only of spaces counts as empty and is rejected
		// below.
		String phone = phoneEdit.getText().toString().trim();
		final String password = passwordEdit.getText().toString().trim();

		if (TextUtils.isEmpty(phone)) {
			AppUtils.showToast(context, "请先输入用户名");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			AppUtils.showToast(context, "请先输入密码");
			return;
		}

		// The network check is the last guard, and every guard returns before the loading dialog
		// is shown, so none of them leaves it on screen.
		if (!AppUtils.isNetworkAvailable(context)) {
			String desc = context.getString(R.string.network_unavailable);
			Toast.makeText(context, desc, Toast.LENGTH_SHORT).show();
			return;
		}

		loadingDialog.show();

		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("password", password);
		String url = "http://203.0.113.10:8080/tlyht/user/login";
		AppUtils.logDebug("url====" + url);

		// Cookies are cleared before the post so the login starts without any earlier session; the
		// callback gets the typed password so onLoginResult can save it.
		CustomClient client = ApiClient.getClient();
		ApiClient.clearCookies(context);
		client.post(context, url, params, new LoginCallback(this, password));
	}

	/**
	 * 登录结果回调
	 * 
	 * @param response
	 */
	public void onLoginResult(ServerResponse response, String password) {
		// The first-login flag is cleared whatever the result, so even a failed attempt hides the
		// welcome panel on the next launch.
		session.setFirstLogin(false);
		if (response.getCode() == 0) {
			// Only code 0 counts as success; the user id from params is then registered as the
			// JPush alias.
			UserSession.fillUserInfo(session, response);
			String id = (String) response.getParams().get("id");

			JPushInterface.setAliasAndTags(context, id, null);

			session.setPassword(password);
			AppUtils.logDebug("code====" + session.getToken());

			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

			startActivity(new Intent(context, MainTabsActivity.class));
			// finish removes the login screen from the back stack, so Back from the main tabs does
			// not return here.
			finish();
		} else {
			// On failure, the server's desc text is shown as a toast and the form keeps its input
			// for another try.
			loadingDialog.dismiss();
			String desc = response.getDesc();
			AppUtils.logDebug("desc===" + desc);
			AppUtils.showToast(context, desc);
		}
	}

	/**
	 * 记录状态栏高度: 在 onCreate 里窗口还没布局, 所以等窗口布局后再量
	 */
	public void recordStatusBarHeight() {
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				// r.top is the first row below the status bar, so it equals the bar's height in
				// pixels.
				Rect r = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
				int top = r.top;
				session.setStatusBarHeight(top);
			}
		});
	}

	// 微博登录
	public void loginWeibo() {
		// Starts OAuth for the SINA platform value; the result is delivered to authListener.
		shareApi.doOauthVerify(UserLoginActivity.this, com.umeng.socialize.b.c_2.SINA, authListener);
	}

	// QQ登录
	public void loginQQ() {
		shareApi.doOauthVerify(UserLoginActivity.this, com.umeng.socialize.b.c_2.QQ, authListener);
	}

	/**
	 * Initialised with the instance even though it is declared after the methods that use it, so
	 * it exists before any click.
	 */
	private UMAuthListener authListener = new OAuthListener(this);

	/**
	 * Asks the share API for the profile on an already chosen platform; PlatformInfoCallback
	 * receives it together with the info object to fill.
	 */
	public void fetchPlatformInfo(PlatformUserInfo info, com.umeng.socialize.b.c_2 platform) {
		shareApi.getPlatformInfo(UserLoginActivity.this, platform,
				new PlatformInfoCallback(this, info));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share API's OAuth screens report back through the activity result; without this
		// forwarding, the auth listener would never get its outcome.
		shareApi.onActivityResult(requestCode, resultCode, data);
	}
}
