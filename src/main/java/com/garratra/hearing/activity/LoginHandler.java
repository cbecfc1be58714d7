/*
 * Handler that PlatformInfoCallback passes to ApiRequests.registerThirdParty. It turns the success
 * and failure messages into calls on UserLoginActivity.
 */
package com.garratra.hearing.activity;

import android.os.Handler;
import android.os.Message;

import com.garratra.hearing.R;
import com.garratra.hearing.api.ApiRequests;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

class LoginHandler extends Handler {
    final UserLoginActivity activity;

    LoginHandler(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case ApiRequests.MSG_SUCCESS:
            // The platform profile is saved to the session before onLoginResult runs. The password
            // is empty because this login path has none.
            activity.session.savePlatformUserInfo(activity.platformUserInfo);
            activity.onLoginResult((ServerResponse) msg.obj, "");
            break;
        // On error the loading dialog closes, a message is shown and the login screen stays open.
        case ApiRequests.MSG_FAILURE:
            activity.loadingDialog.dismiss();
            AppUtils.showToast(activity.context, activity.getString(R.string.login_error));
            break;

        // Any other message code is ignored.
        default:
            break;
        }
    }
}
