/*
 * Receives the result of a profile update started from MainTabsActivity. Success triggers a fresh
 * user-info load, and failure shows the server's message as a toast over the activity.
 */
package com.garratra.hearing.fragment_tabs;

import com.garratra.hearing.api.ApiRequests;
import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

class ProfileUpdateCallback extends EmptyTestListener {
    final MainTabsActivity owner;

    ProfileUpdateCallback(MainTabsActivity mainTabsActivity) {
        owner = mainTabsActivity;
    }

    @Override
    public void onResultReady(ServerResponse response, String message, int verifyStatus) {
        // On success the user info is loaded again, which stores the new portrait and tells the
        // mine tab by broadcast.
        if (verifyStatus == 0) {
            ApiRequests.loadUserInfo(owner);
        } else {
            // No reload is made on failure.
            AppUtils.showToast(owner, message);
        }
    }
}
