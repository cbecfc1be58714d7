/*
 * Puts the relation option chosen in the first picker column into the family form; the option list
 * is supplied by the caller.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.view.pickerview.OptionPicker;

import java.util.ArrayList;

class OptionsPickListener implements OptionPicker.OnOptionsPickedListener {
    final MyFamilyAddActivity owner;
    final ArrayList options;

    OptionsPickListener(MyFamilyAddActivity m, ArrayList list) {
        owner = m;
        options = list;
    }

    @Override
    public void onOptionsPicked(int option1, int option2, int option3) {
        // Each element must be a CharSequence, or the cast throws.
        owner.relationText.setText((CharSequence) options.get(option1));
    }
}
