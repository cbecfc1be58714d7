/*
 * Second step of third-party login. It receives profile data for the platform chosen in
 * OAuthListener, adds the nickname and gender to the shared PlatformUserInfo and sends it to
 * ApiRequests.registerThirdParty, whose result goes to the activity's loginHandler. On an error or
 * a cancel it closes the loading dialog that OAuthListener opened and shows a toast.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.R;
import com.garratra.hearing.api.ApiRequests;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.PlatformUserInfo;
import com.umeng.socialize.UMAuthListener;

import java.util.Map;

class PlatformInfoCallback implements UMAuthListener {
    final UserLoginActivity activity;
    final PlatformUserInfo platformUserInfo;

    PlatformInfoCallback(UserLoginActivity activity, PlatformUserInfo platformUserInfo) {
        this.activity = activity;
        this.platformUserInfo = platformUserInfo;
    }

    @Override
    public void onComplete(com.umeng.socialize.b.c_2 platform,
            int action, Map<String, String> data) {
        switch (platform) {
        case QQ:
            platformUserInfo.setNickname(data.get("screen_name"));
            // For QQ the value "男" becomes "0" and any other value becomes "1".
            if (data.get("gender").equals("男")){
                platformUserInfo.setGender("0");
            }else{
                platformUserInfo.setGender("1");
            }
            break;
        case SINA:
            platformUserInfo.setNickname(data.get("screen_name"));
            // For SINA the value "1" becomes "0" and any other value becomes "1", so both
            // platforms store gender with one encoding.
            if (data.get("gender").equals("1")){
                platformUserInfo.setGender("0");
            }else{
                platformUserInfo.setGender("1");
            }
            break;
        // Other platforms add no profile fields but are still registered.
        default:
            break;
        }
        AppUtils.log(platformUserInfo.toString());
        ApiRequests.registerThirdParty(activity.context, activity.loginHandler, platformUserInfo);
    }

    @Override
    public void onError(com.umeng.socialize.b.c_2 platform, int action,
            Throwable error) {
        activity.loadingDialog.dismiss();
        AppUtils.showToast(activity.context, activity.getString(R.string.get_info_error));
    }

    @Override
    public void onCancel(com.umeng.socialize.b.c_2 platform, int action) {
        activity.loadingDialog.dismiss();
        AppUtils.showToast(activity.context, activity.getString(R.string.cancel));
    }
    
}
