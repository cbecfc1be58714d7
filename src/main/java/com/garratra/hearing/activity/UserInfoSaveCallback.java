/*
 * Completes a profile save: it keeps the nickname, address and email that were sent, and after
 * status 0 copies them into settings and closes the screen.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.util.AppUtils;

class UserInfoSaveCallback extends EmptyTestListener{
    final MyUserInfoActivity owner;
    /**
     * The values are captured at request time, so later edits to the form don't change what gets
     * stored.
     */
    final String nickname;
    final String address;
    final String email;

    UserInfoSaveCallback(MyUserInfoActivity m, String n, String a, String e){
        owner = m;
        nickname = n;
        address = a;
        email = e;
    }

    @Override
    public void onResultReady(ServerResponse response, String msg, int statusCode) {
        if(statusCode == 0){
            AppUtils.showToast(owner.context, "信息修改成功");
            owner.settings.setNickname(nickname);
            owner.settings.setAddress(address);
            owner.settings.setEmail(email);

            owner.finish();
        }else{
            AppUtils.showToast(owner.context, "信息修改失败");
        }
    }

    @Override
    public void onValueChanged(String value, int position) {
        super.onValueChanged(value, position);

        // onValueChanged is treated as a failure too, after the base handling runs.
        AppUtils.showToast(owner.context, "信息修改失败");
    }
}
