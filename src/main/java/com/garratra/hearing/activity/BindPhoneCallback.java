/*
 * Handles the server reply to binding a phone number from UserBoundPhoneActivity. On code 0 it
 * stores the activity's phone in settings, sets result 1 and closes the activity.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.model.ResponseData;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.JsonParser;

import org.apache.http.Header;

class BindPhoneCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
    final UserBoundPhoneActivity activity;

    BindPhoneCallback(UserBoundPhoneActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(int state, Header[] headers, byte[] binaryData) {
        AppUtils.log("onSuccess state====" + state);
        String jsonString = AppUtils.bytesToString(binaryData);
        AppUtils.log("json====" + jsonString);
        ResponseData data = JsonParser.parseBaseResponse(jsonString);
        // A non-zero code is ignored with no message, so the activity stays open and settings are
        // unchanged.
        if (data.code == 0) {
            activity.settings.setPhone(activity.phone);
            activity.setResult(1);
            activity.finish();
        }
    }

    @Override
    public void onFailure(int state, Header[] headers, byte[] binaryData, Throwable error) {
        // A transport failure is only logged, so the user sees nothing.
        AppUtils.log("onFailure state====" + state);
    }
}
