package com.garratra.hearing.activity;

import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.util.AppUtils;

class UserInfoSaveCallback extends EmptyTestListener{
    final MyUserInfoActivity owner;
    final String nickname;
    final String phone;
    final String email;

    UserInfoSaveCallback(MyUserInfoActivity m, String n, String p, String e){
        owner = m;
        nickname = n;
        phone = p;
        email = e;
    }

    @Override
    public void onResultReady(ServerResponse response, String msg, int statusCode) {
        if(statusCode == 0){
            AppUtils.showToast(owner.context, "信息修改成功");
            owner.settings.setNickname(nickname);
            owner.settings.setPhone(phone);
            owner.settings.setEmail(email);

            owner.finish();
        }else{
            AppUtils.showToast(owner.context, "信息修改失败");
        }
    }

    @Override
    public void onValueChanged(String value, int position) {
        super.onValueChanged(value, position);

        AppUtils.showToast(owner.context, "信息修改失败");
    }
}
