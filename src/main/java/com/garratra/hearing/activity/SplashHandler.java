/*
 * Main-thread message switch that drives SplashActivity's startup: the advertisement, the update
 * check and the automatic login. When the advertisement is done it tries a saved account and
 * password first, then a saved third-party profile, and otherwise goes to the login screen.
 * MSG_SUCCESS and MSG_FAILURE carry the outcome of a login attempt, with success passed to
 * handleLoginResult and failure sending the user to the login screen.
 */
package com.garratra.hearing.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.garratra.hearing.R;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.api.ApiRequests;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.PlatformUserInfo;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case ApiRequests.MSG_SUCCESS:
                // An empty password is passed because the third-party path has no password.
                activity.handleLoginResult((ServerResponse) msg.obj, "");
                break;
            case ApiRequests.MSG_FAILURE:
                AppUtils.showToast(activity.context, activity.getString(R.string.login_error));
                Intent intent = new Intent(activity.context, UserLoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case SplashActivity.MSG_AD_DONE:
                PlatformUserInfo platformUserInfo = activity.appPreferences.getPlatformUserInfo();
                String account = activity.appPreferences.getAccount();
                String password = activity.appPreferences.getPassword();
                // Both the account and the password must be non-empty. If either one is empty, the
                // code goes on to check for a saved third-party profile.
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                    activity.login(account, password);
                } else {
                    if (platformUserInfo != null) {
                        // Registration is started with activity.handler as the receiver of its
                        // result.
                        ApiRequests.registerThirdParty(activity.context, activity.handler, platformUserInfo);
                    } else {
                        intent = new Intent(activity.context, UserLoginActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
                break;
            case SplashActivity.MSG_UPDATE_CHECKED:
                activity.checkVersion();
                break;
            case SplashActivity.MSG_AD_LOADED:
                activity.showAdvertisement((ServerResponse) msg.obj);
                break;
            // Any message code not listed above is treated as a network problem and shows a short
            // toast.
            default:
                String errorText = activity.context.getString(R.string.network_unavailable);
                Toast.makeText(activity.context, errorText, Toast.LENGTH_SHORT).show();
        }
    }
}
