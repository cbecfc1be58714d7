/*
 * Handles the server reply to a verification code request made from UserForgetPasswordActivity and
 * shows a toast for the result. A reply with a non-zero code, or a transport failure, calls
 * stopCountdown on the activity. Every response header is copied into the activity's settings as a
 * cookie.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.R;
import com.garratra.hearing.model.ResponseData;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.JsonParser;

import org.apache.http.Header;

class AuthCodeCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
    final UserForgetPasswordActivity activity;

    AuthCodeCallback(UserForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int state, Header[] headers, byte[] binaryData) {
        AppUtils.log("onSuccess state====" + state);
        String jsonString = AppUtils.bytesToString(binaryData);
        AppUtils.log("json====" + jsonString);
        ResponseData data = JsonParser.parseBaseResponse(jsonString);
        // Only a parsed code of 0 counts as success. Any other value takes the else branch.
        if (data.code == 0) {
            AppUtils.showToast(activity.context, activity.getString(R.string.register_code_success));
        } else {
            // No code was sent: the server's message is shown and the code can be asked for again.
            activity.stopCountdown();
            AppUtils.showToast(activity.context, data.message);
        }
        // Headers are saved whatever the code was, so a rejected request still stores cookies from
        // its response.
        for (int i = 0; i < headers.length; i++) {
            Header header = headers[i];
            activity.settings.saveCookie(header);
        }
    }

    @Override
    public void onFailure(int state, Header[] headers, byte[] binaryData,
            Throwable error) {
        AppUtils.log("onFailure state====" + state);
        error.printStackTrace();
        // A transport failure stops the countdown in the same way as a rejected request, but shows
        // no toast.
        activity.stopCountdown();
    }
}
