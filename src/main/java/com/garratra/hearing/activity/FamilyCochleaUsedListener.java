/*
 * Shows the answer in earUsedText and makes the ear selection visible only for the exact text 是.
 * Any other answer hides it but keeps the fields the user filled in earlier.
 */
package com.garratra.hearing.activity;

import android.view.View;

import com.garratra.hearing.callbacks.StringCallback;

class FamilyCochleaUsedListener implements StringCallback{
    final MyFamilyAddActivity owner;

    FamilyCochleaUsedListener(MyFamilyAddActivity m){
        owner = m;
    }

    @Override
    public void onResult(String value) {
        owner.earUsedText.setText(value);
        if(value.equals("是")){
            owner.earSelectView.setVisibility(View.VISIBLE);
        }else{
            owner.earSelectView.setVisibility(View.GONE);
        }
    }
}
