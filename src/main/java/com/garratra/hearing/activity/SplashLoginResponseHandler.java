/*
 * Handles the reply to the automatic login that splash startup makes with a saved account and
 * password. The parsed ServerResponse and the password go to handleLoginResult, and the headers
 * are then stored as cookies in appPreferences.
 */
package com.garratra.hearing.activity;

import android.content.Intent;

import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.JsonParser;

import org.apache.http.Header;

class SplashLoginResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
    final SplashActivity activity;
    final String password;

    SplashLoginResponseHandler(SplashActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onSuccess(int state, Header[] headers, byte[] binaryData) {
        AppUtils.log("onSuccess state====" + state);
        String jsonString = AppUtils.bytesToString(binaryData);
        AppUtils.log("json====" + jsonString);
        ServerResponse response = JsonParser.parseResponse(jsonString);
        activity.handleLoginResult(response, password);
        // Cookies are saved only after handleLoginResult has returned.
        for (int i = 0; i < headers.length; i++) {
            Header header = headers[i];
            activity.appPreferences.saveCookie(header);
        }
    }

    @Override
    public void onFailure(int state, Header[] headers, byte[] binaryData, Throwable error) {
        AppUtils.log("onFailure state====" + state);
        // On a transport failure the user is sent to the login screen and the splash activity is
        // finished, with no message shown.
        Intent intent = new Intent(activity.context, UserLoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onFinish() {
        // Only the base behaviour runs here. Unlike LoginCallback, there is no loading dialog to
        // close.
        super.onFinish();
    }
}
