/*
 * Handles the HTTP reply to an automatic login started from the registration screen. On success it
 * passes the decoded body and the stored password to the activity, then hands every response
 * header to the settings as a cookie. On failure it opens the login screen and closes the
 * registration screen.
 */
package com.garratra.hearing.activity;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garratra.hearing.util.AppUtils;

import org.apache.http.Header;

class AutoLoginResponseHandler extends AsyncHttpResponseHandler {

    final UserRegisterActivity activity;
    final String password;
    AutoLoginResponseHandler(UserRegisterActivity activity, String password) {
        this.activity = activity;
        this.password= password;
    }

    @Override
    public void onSuccess(int state, Header[] headers, byte[] bytes) {
        AppUtils.log("onSuccess state====" + state);
        String json = AppUtils.bytesToString(bytes);
        AppUtils.log("json====" + json);
        // The result is handled before the headers are saved, so code that runs inside
        // onAutoLoginResult does not yet see this reply's cookies.
        activity.onAutoLoginResult(json,password);
        for (int i = 0; i < headers.length; i++) {
            Header cookie = headers[i];
            activity.settings.saveCookie(cookie);
        }
    }

    @Override
    public void onFailure(int state, Header[] headers, byte[] bytes, Throwable throwable) {
        AppUtils.log("onFailure state====" + state);
        Intent intent = new Intent(activity.context, UserLoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
