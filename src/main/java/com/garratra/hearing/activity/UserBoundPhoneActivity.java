/*
 * Binds a phone number to the account in two steps. requestAuthCode checks the typed number,
 * stores it in the phone field, locks the input and asks the server for a code through
 * postAuthCode. bindPhone later reads the code box and posts it. The phone field is the state the
 * two steps share: it starts empty, so bindPhone stops with a toast until a code request has
 * passed validation. Replies go to BoundPhoneAuthCodeCallback and BindPhoneCallback, each given
 * this activity.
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

public class UserBoundPhoneActivity extends HearingBaseActivity implements View.OnClickListener {
    private EditText phoneInput;
    private EditText authInput;
    Button getCodeButton;
    private Button bindButton;
    Context context;
    /**
     * Empty until requestAuthCode accepts a number. In that method it is hidden by a local
     * variable of the same name, so it is set through this.phone.
     */
    String phone ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews(){
        this.context = this;
        View view = LayoutInflater.from(context).inflate(R.layout.user_bound_phone, null);
        setContentView(view);
        initData(view);
        setTitleText( "绑定手机");
        phoneInput = (EditText)findViewById(R.id.user_bound_phone);
        authInput  =(EditText)findViewById(R.id.user_bound_auth);
        getCodeButton = (Button)findViewById(R.id.user_bound_aut_get);
        bindButton = (Button)findViewById(R.id.user_bound_end);
        getCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.user_bound_aut_get:
                requestAuthCode();
                break;
            case R.id.user_bound_end:
                bindPhone();
                break;
            default:
                break;
        }

    }
    public void requestAuthCode(){
        String phone = phoneInput.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(context, getString(R.string.login_phone_null));

        } else if (phone.length() != 11) {
            AppUtils.showToast(context,getString(R.string.register_right_phone));

        } else {
            this.phone = phone;
            // The input is disabled once a number is accepted, so the number sent for the code
            // cannot be edited before binding.
            phoneInput.setEnabled(false);
            postAuthCode();
        }
    }
    //获取验证码
    public void postAuthCode(){
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        String url = "http://203.0.113.10:8080/tlyht/user/messages/boundPhoneAuthcode";
        ApiClient.getInstance().post(context, url, params, new BoundPhoneAuthCodeCallback(this));
    }
    public void bindPhone(){
        String code = authInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            AppUtils.showToast(context,"请先输入验证码");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(context,getString(R.string.login_phone_null));
            return;
        }
        RequestParams params = new RequestParams();
        // n_rand carries the trimmed code text.
        params.put("n_rand", code);
        String url = "http://203.0.113.10:8080/tlyht/user/messages/boundPhone";
        ApiClient.getInstance().post(context,url,params,new BindPhoneCallback(this));
    }
}
