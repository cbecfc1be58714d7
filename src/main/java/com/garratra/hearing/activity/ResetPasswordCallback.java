/*
 * Handles the reply to a password reset submitted from UserForgetPasswordActivity. Code 0 shows a
 * success toast and closes the screen.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.R;
import com.garratra.hearing.model.ResponseData;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.JsonParser;

import org.apache.http.Header;

class ResetPasswordCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
    final UserForgetPasswordActivity activity;

    ResetPasswordCallback(UserForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int state, Header[] headers, byte[] binaryData) {
        AppUtils.log("onSuccess state====" + state);
        String jsonString = AppUtils.bytesToString(binaryData);
        AppUtils.log("json====" + jsonString);
        ResponseData data = JsonParser.parseBaseResponse(jsonString);
        // A non-zero code shows no message and leaves the screen open. No cookies are saved from
        // this reply.
        if (data.code == 0) {
             AppUtils.showToast(activity.context, activity.getString(R.string.forget_success));
             activity.finish();
        }
    }

    @Override
    public void onFailure(int state, Header[] headers, byte[] binaryData, Throwable error) {
        // A transport failure is only logged, and the user sees nothing.
        AppUtils.log("onFailure state====" + state);
    }
}
