/*
 * First step of third-party login. When authorisation completes, it shows the loading dialog,
 * builds a new PlatformUserInfo on the activity and then calls fetchPlatformInfo to get the
 * profile. Errors and cancellations only show a toast.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.R;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.PlatformUserInfo;
import com.umeng.socialize.UMAuthListener;

import java.util.Map;

class OAuthListener implements UMAuthListener {
    final UserLoginActivity activity;

    OAuthListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(com.umeng.socialize.b.c_2 platform,
            int action, Map<String, String> data) {
        activity.loadingDialog.show();
        // A new object replaces any earlier one, so data from a previous attempt is not carried
        // over.
        activity.platformUserInfo  = new PlatformUserInfo();
        switch (platform) {
        case QQ:
            activity.platformUserInfo.setUid(data.get("uid"));
            activity.platformUserInfo.setAccessToken(data.get("access_token"));
            activity.platformUserInfo.setPlatform("QQ");
            break;

        case SINA:
            activity.platformUserInfo.setUid(data.get("uid"));
            activity.platformUserInfo.setAccessToken(data.get("access_token"));
            activity.platformUserInfo.setPlatform("WeiBo");
            break;
        // For WEIXIN only the platform name is set, and the uid and access token stay unset.
        case WEIXIN:
            activity.platformUserInfo.setPlatform("WeiXin");
            break;
        // Any other platform is tagged "UnKnow" and still goes on to fetchPlatformInfo.
        default:
            activity.platformUserInfo.setPlatform("UnKnow");
            break;
        }
        activity.fetchPlatformInfo(activity.platformUserInfo, platform);
    }

    @Override
    public void onError(com.umeng.socialize.b.c_2 platform, int action,
            Throwable error) {
        AppUtils.showToast(activity.context, activity.getString(R.string.do_oauth_error));
    }

    @Override
    public void onCancel(com.umeng.socialize.b.c_2 platform, int action) {
        AppUtils.showToast(activity.context, activity.getString(R.string.cancel));
    }
    
}
