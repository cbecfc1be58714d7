package com.garratra.hearing.activity;

import android.view.View;

import com.garratra.hearing.callbacks.StringCallback;

class YesNoSelectListener3 implements StringCallback{
    final MyUserInfoActivity owner;

    YesNoSelectListener3(MyUserInfoActivity m){
        owner = m;
    }

    @Override
    public void onResult(String value) {
        owner.hearingUsedText.setText(value);
        if(value.equals("是")){
            owner.hearingSelectView.setVisibility(View.VISIBLE);
        }else{
            owner.hearingSelectView.setVisibility(View.GONE);
            owner.initProductViews();
        }
    }
}
