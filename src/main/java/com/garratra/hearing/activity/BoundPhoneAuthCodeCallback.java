/*
 * Handles the reply to a verification code request on UserBoundPhoneActivity. It starts the
 * countdown on the code button only once the server reports code 0.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.R;
import com.garratra.hearing.model.ResponseData;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.JsonParser;

import org.apache.http.Header;

class BoundPhoneAuthCodeCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
    final UserBoundPhoneActivity activity;

    BoundPhoneAuthCodeCallback(UserBoundPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int state, Header[] headers, byte[] binaryData) {
        String jsonString = AppUtils.bytesToString(binaryData);
        ResponseData data = JsonParser.parseBaseResponse(jsonString);
        if (data.code == 0) {
            AppUtils.showToast(activity.context, activity.getString(R.string.register_code_success));
            activity.startCountdown(activity.getCodeButton);
            // Unlike AuthCodeCallback, cookies are saved only when the code is 0.
            for (int i = 0; i < headers.length; i++) {
                Header header = headers[i];
                activity.settings.saveCookie(header);
            }
        } else {
            // On a rejection the button is enabled again so the user can ask for another code, and
            // the server's message is shown.
            activity.getCodeButton.setEnabled(true);
            AppUtils.showToast(activity.context, data.message);
        }
    }

    @Override
    public void onFailure(int state, Header[] headers, byte[] binaryData, Throwable error) {
        AppUtils.log("onFailure state====" + state);
        // A transport failure stops the countdown without showing a toast.
        activity.stopCountdown();
    }
}
