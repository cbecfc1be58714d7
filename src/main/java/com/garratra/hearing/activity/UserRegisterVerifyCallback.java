/*
 * Handles the result of checking the verification code during registration. Code 0 sets the
 * activity's agreed flag and moves to step 3. Code 18 toasts that the phone number is already
 * registered. Every other code toasts that the code is wrong.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.util.AppUtils;

class UserRegisterVerifyCallback extends EmptyTestListener{

    final UserRegisterActivity activity;

UserRegisterVerifyCallback(UserRegisterActivity activity) {
    this.activity = activity;
}

    @Override
    public void onResultReady(ServerResponse response, String info, int code) {
        if (code == 0) {
            activity.agreed = true;
            activity.showStep(3);
        } else if(code==18){
            AppUtils.toast(activity.context, "当前手机号已注册");
        } else {
            AppUtils.toast(activity.context, "验证码错误");
        }
    }
}
