/*
 * Receives the HTTP reply to a password login from UserLoginActivity. It parses the reply into a
 * ServerResponse and passes that, with the password, to onLoginResult. Afterwards the response
 * headers are stored as cookies in the activity's session. onFinish closes the loading dialog
 * after either success or failure.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.R;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.JsonParser;

import org.apache.http.Header;

class LoginCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
    final UserLoginActivity activity;
    final String password;

    LoginCallback(UserLoginActivity activity, String password) {
        this.activity = activity;
        // The password is held so that onLoginResult receives the same password that was sent with
        // this request.
        this.password = password;
    }

    @Override
    public void onSuccess(int state, Header[] headers, byte[] binaryData) {
        AppUtils.log("onSuccess state====" + state);
        String jsonString = AppUtils.bytesToString(binaryData);
        AppUtils.log("json====" + jsonString);
        ServerResponse response = JsonParser.parseResponse(jsonString);
        activity.onLoginResult(response, password);
        // Cookies are stored only after onLoginResult has returned, so that method runs before the
        // new cookies are in the session.
        for (int i = 0; i < headers.length; i++) {
            Header header = headers[i];
            activity.session.saveCookie(header);
        }
    }

    /**
     * On failure the login error is shown and the login screen stays open.
     */
    @Override
    public void onFailure(int state, Header[] headers, byte[] binaryData,
            Throwable error) {
        AppUtils.log("onFailure state====" + state);
        AppUtils.showToast(activity.context, activity.getString(R.string.login_error));
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.loadingDialog.dismiss();
    }
}
