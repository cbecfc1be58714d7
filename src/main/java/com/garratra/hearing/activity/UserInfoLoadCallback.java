/*
 * Fills the profile screen from the user-info response when the status is 0; on failure nothing is
 * shown, and onStart is emptied so the base start handling is skipped.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.api.EmptyTestListener;

class UserInfoLoadCallback extends EmptyTestListener {
    final MyUserInfoActivity owner;

    UserInfoLoadCallback(MyUserInfoActivity m){
        owner = m;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResultReady(ServerResponse response, String msg, int statusCode) {
        if(statusCode == 0){
            owner.fillUserInfo(response);

        }
    }
}
