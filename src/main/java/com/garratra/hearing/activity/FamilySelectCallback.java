/*
 * Handles the family-member request for the selection screen: on status 0 the members are shown,
 * and otherwise the server message is shown as a toast.
 */
package com.garratra.hearing.activity;

import android.view.View;

import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.util.AppUtils;

class FamilySelectCallback extends EmptyTestListener {
    final MyFamilySelectActivity owner;

    FamilySelectCallback(MyFamilySelectActivity m) {
        owner = m;
    }

    @Override
    public void onResultReady(ServerResponse response, String msg, int statusCode) {
        if (statusCode == 0) {
            owner.showFamilyMembers(response);

        } else {
            AppUtils.showToast(owner.context, msg);
        }
    }

    @Override
    public void onStart() {
        // The add button is made visible as soon as the request starts, before any result arrives.
        owner.addButton.setVisibility(View.VISIBLE);
    }
}
