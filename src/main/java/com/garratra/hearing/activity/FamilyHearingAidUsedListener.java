/*
 * Shows the answer in hearingUsedText and makes hearingSelectView visible only for the exact text
 * 是. Any other answer hides the view with GONE, which also frees its layout space.
 */
package com.garratra.hearing.activity;

import android.view.View;

import com.garratra.hearing.callbacks.StringCallback;

class FamilyHearingAidUsedListener implements StringCallback {
    final MyFamilyAddActivity owner;

    FamilyHearingAidUsedListener(MyFamilyAddActivity m){
        owner = m;
    }

    @Override
    public void onResult(String value) {
        owner.hearingUsedText.setText(value);
        if(value.equals("是")){
            owner.hearingSelectView.setVisibility(View.VISIBLE);
        }else{
            owner.hearingSelectView.setVisibility(View.GONE);
        }
    }
}
