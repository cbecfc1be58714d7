/*
 * Handles the password change response: status 0 shows the success string and closes the screen,
 * and anything else shows the server message and keeps the screen open for another attempt.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.R;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.util.AppUtils;

class UpdatePasswordCallback extends EmptyTestListener {
    final MyUpdatePasswordActivity owner;

    UpdatePasswordCallback(MyUpdatePasswordActivity m) {
        owner = m;
    }

    @Override
    public void onResultReady(ServerResponse response, String msg, int statusCode) {
        if (statusCode == 0) {
            AppUtils.showToast(owner.context, owner.getString(R.string.forget_success));
            owner.finish();
        } else {
            AppUtils.showToast(owner.context, msg);
        }
    }
}
