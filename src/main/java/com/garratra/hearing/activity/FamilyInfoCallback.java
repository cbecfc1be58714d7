/*
 * Handles the family-member list request: status 0 passes the response to the activity to fill the
 * list, and any other status shows the server message as a toast.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.util.AppUtils;

class FamilyInfoCallback extends EmptyTestListener {
    final MyFamilyInfoActivity owner;

    FamilyInfoCallback(MyFamilyInfoActivity m) {
        owner = m;
    }

    @Override
    public void onResultReady(ServerResponse response, String msg, int statusCode) {
        if (statusCode == 0) {
            owner.fillMembers(response);
        } else {
            AppUtils.showToast(owner.context, msg);
        }
    }

    @Override
    public void onStart() {

    }
}
