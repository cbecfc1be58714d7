/*
 * Sets the family form's sex field from the first picker column: index 0 gives 男, index 1 gives 女,
 * and any other index leaves the text unchanged; the other columns are ignored.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.view.pickerview.OptionPicker;

class FamilyGenderPickListener implements OptionPicker.OnOptionsPickedListener {
    final MyFamilyAddActivity owner;

    FamilyGenderPickListener(MyFamilyAddActivity m){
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
