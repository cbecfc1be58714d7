/*
 * Receives the server's reply to MineTabFragment.logout. A verify status of 0 clears the stored
 * token, the platform user and the application session, marks the user as logged out and opens the
 * login screen. Any other status shows the server's message as a toast.
 */
package com.garratra.hearing.fragment_tabs;

import android.content.Intent;

import com.garratra.hearing.activity.UserLoginActivity;
import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

class LogoutCallback extends EmptyTestListener {
    final MineTabFragment owner;

    LogoutCallback(MineTabFragment mineTabFragment) {
        owner = mineTabFragment;
    }

    @Override
    public void onResultReady(ServerResponse response, String message, int verifyStatus) {
        if (verifyStatus == 0) {
            // Session state is cleared before the login screen starts, so a new login begins from
            // empty settings.
            owner.settings.setToken("");
            owner.settings.setPlatformUser(null);
            owner.application.clearSession();
            owner.settings.setLoggedOut(true);
            com.umeng.a.g.b();
            Intent intent = new Intent(owner.context, UserLoginActivity.class);
            owner.startActivity(intent);
        } else {
            AppUtils.showToast(owner.context, message);
        }
    }
}
