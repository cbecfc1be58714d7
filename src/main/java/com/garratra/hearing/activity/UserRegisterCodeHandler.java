/*
 * Handles the reply to the verification-code request on the registration screen. The body is
 * parsed as a base response. Code 0 confirms with a toast, starts the countdown on the code
 * button, and saves every response header as a cookie. Any other code enables the phone field and
 * toasts the server message together with a hint to reset the password.
 */
package com.garratra.hearing.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garratra.hearing.R;
import com.garratra.hearing.model.ResponseData;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.JsonParser;

import org.apache.http.Header;

/**
 * 获取验证码
 * 
 */
class UserRegisterCodeHandler extends AsyncHttpResponseHandler {
    final UserRegisterActivity activity;

    UserRegisterCodeHandler(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int state, Header[] headers, byte[] bytes) {
        AppUtils.log("onSuccess state====" + state);
        String json = AppUtils.bytesToString(bytes);
        AppUtils.log("json====" + json);
        ResponseData responseData = JsonParser.parseBaseResponse(json);
        if (responseData.code == 0) {
            AppUtils.toast(activity.context, activity.getString(R.string.register_code_success));
            activity.startCountdown(activity.getAuthButton);
            // Headers are saved only on code 0, so a rejected request leaves the stored cookies
            // unchanged.
            for (int i = 0; i < headers.length; i++) {
                Header cookie = headers[i];
                activity.settings.saveCookie(cookie);
            }
            AppUtils.log("获取验证码  cookie====");
        } else {
            activity.phoneEdit.setEnabled(true);
            AppUtils.toast(activity.context, responseData.message + "\n" + activity.getString(R.string.use_reset_password));
        }
    }

    @Override
    public void onFailure(int state, Header[] headers, byte[] bytes, Throwable throwable) {
        // AsyncHttpResponseHandler calls onFailure for network errors and non-2xx status codes. On
        // that path this handler only logs and calls stopCountdown.
        AppUtils.log("onFailure state====" + state);
        activity.stopCountdown();
    }
}
