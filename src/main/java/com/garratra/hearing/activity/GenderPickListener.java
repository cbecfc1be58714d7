/*
 * Uses the same mapping as the family form, for the user's own profile: first-column index 0 sets
 * 男, index 1 sets 女, and anything else changes nothing.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.view.pickerview.OptionPicker;

class GenderPickListener implements OptionPicker.OnOptionsPickedListener {
    final MyUserInfoActivity owner;

    GenderPickListener(MyUserInfoActivity m){
        owner = m;
    }

    @Override
    public void onOptionsPicked(int position1, int position2, int position3) {
        if(position1 == 0) {
            owner.sexText.setText("男");
        }else if(position1 == 1){
            owner.sexText.setText("女");
        }
    }
}
