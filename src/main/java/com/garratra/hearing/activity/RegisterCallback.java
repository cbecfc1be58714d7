/*
 * Handles the registration reply for UserRegisterActivity using that activity's context, phone and
 * password fields. Code 0 leads to autoLogin, and any other code only shows a toast, so the form
 * stays open for another try.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.R;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.util.AppUtils;

class RegisterCallback extends EmptyTestListener{

    final UserRegisterActivity activity;

    RegisterCallback(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultReady(ServerResponse response, String info, int code) {
        // On success the user is logged in straight away with the phone and password the activity
        // already holds. On failure the server info is shown with a failure suffix.
        if (code == 0) {
            AppUtils.toast(activity.context, activity.getString(R.string.forget_success));
            activity.autoLogin(activity.phone, activity.password);
        } else {
            // The server info is concatenated, so a null info appears as "null" before the failure
            // suffix.
            AppUtils.toast(activity.context, info + activity.getString(R.string.string_fail));
        }
    }
}
