/*
 * Applies a choice from the gender picker. Position 0 sets gender 0 and position 1 sets gender 1,
 * and each shows the matching options entry, cast to CharSequence, in the sex field. Any other
 * position and both other columns are ignored, so gender keeps its earlier value.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.view.pickerview.OptionPicker;

import java.util.ArrayList;

/**
 * 性别选择监听
 *
 */

class UserRegisterOptionListener implements OptionPicker.OnOptionsPickedListener {

    final UserRegisterActivity activity;
    final ArrayList options;
    UserRegisterOptionListener(UserRegisterActivity activity, ArrayList options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public void onOptionsPicked(int option1, int option2, int option3) {
        if (option1 == 0) {
            activity.gender = 0;
            activity.sexText.setText((CharSequence)options.get(option1));

        } else if (option1 == 1) {
            activity.gender = 1;
            activity.sexText.setText((CharSequence)options.get(option1));
        }
    }
}
