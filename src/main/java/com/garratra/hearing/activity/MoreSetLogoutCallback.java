/*
 * Completes logout: on status 0 it clears the stored token and logged-in flag, finishes every open
 * activity and opens the login screen; otherwise it shows the server message.
 */
package com.garratra.hearing.activity;

import android.content.Intent;

import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.util.AppUtils;

class MoreSetLogoutCallback extends EmptyTestListener {
    final MoreSetActivity owner;

    MoreSetLogoutCallback(MoreSetActivity m){
        owner = m;
    }

    @Override
    public void onResultReady(ServerResponse response, String msg, int statusCode) {
        if(statusCode == 0){
            owner.settings.setToken("");
            owner.settings.setLoggedIn(false);
            // The credentials are cleared before any screen is closed or opened.
            owner.app.finishAllActivities();
            Intent intent = new Intent(owner.context, UserLoginActivity.class);
            owner.startActivity(intent);
        }else{
            AppUtils.showToast(owner.context, msg);
        }
    }
}
