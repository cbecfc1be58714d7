/*
 * Resets a forgotten password through two server calls, each started by its own button. The code
 * button checks only that a phone is entered, starts a countdown on that button and posts the
 * phone with isVerifyPhone false. The finish button gathers the phone, new password, confirmation
 * and code, and posts all of them except the confirmation. Replies go to AuthCodeCallback and
 * ResetPasswordCallback, each holding this activity. No state is kept between the two calls, so
 * the phone is read from the input again each time.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.util.AppUtils;

public class UserForgetPasswordActivity extends HearingBaseActivity implements View.OnClickListener {
    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private Button getCodeButton;
    private Button finishButton;
    Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
    private void initViews(){
        this.context = this;
        View view = LayoutInflater.from(context).inflate(R.layout.user_forget_password, null);
        setContentView(view);
        initData(view);
        setTitleText( "忘记密码");
        phoneInput = (EditText)findViewById(R.id.forget_phone);
        codeInput = (EditText)findViewById(R.id.forget_code);
        passwordInput = (EditText)findViewById(R.id.forget_password);
        confirmPasswordInput = (EditText)findViewById(R.id.forget_password_config);
        getCodeButton = (Button)findViewById(R.id.forget_getCode);
        finishButton = (Button)findViewById(R.id.forget_finish);
        getCodeButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids other than the two buttons do nothing here after the base class has handled the
        // click.
        switch (v.getId()){
            case R.id.forget_getCode:
                requestAuthCode();
                break;
            case R.id.forget_finish:
                resetPassword();
                break;
        }
    }
    //重置密码
    public void resetPassword(){
        String phone = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        // The checks run in a fixed order and stop at the first failure, so an empty form reports
        // the missing code first, not the missing phone.
        if (TextUtils.isEmpty(code)) {
            AppUtils.showToast(context, "请先输入验证码");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(context,"请先输入用户名");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            AppUtils.showToast(context, "请先输入密码");
            return;
        }
        // Both strings are trimmed before comparing, so "abc " and "abc" count as matching. An
        // empty confirmation fails here, because the password is already known to be non-empty.
        if (!password.equals(confirmPassword)) {
            AppUtils.showToast(context, "两次密码不一致");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("password", password);
        params.put("n_rand",code);
        String url = "http://203.0.113.10:8080/tlyht/user/messages/resetPassword";
        ApiClient.getInstance().post(context,url,params,new ResetPasswordCallback(this));
    }
    //获取验证码
    public void requestAuthCode(){
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(context,getString(R.string.login_phone_null));

        } else {
            // The countdown starts when the post is issued, not when a reply arrives.
            startCountdown(getCodeButton);
            RequestParams params = new RequestParams();
            params.put("phone", phone);
            params.put("isVerifyPhone",false);
            String url = "http://203.0.113.10:8080/tlyht/user/messages/authcode";
            ApiClient.getInstance().post(context, url, params, new AuthCodeCallback(this));

        }
    }

}
