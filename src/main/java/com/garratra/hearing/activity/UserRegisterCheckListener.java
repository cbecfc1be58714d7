/*
 * Ties the registration button to a check box. Checked gives the button its normal selector
 * background and makes it clickable; unchecked gives it the disabled background and stops clicks.
 * Both branches set both properties, so the button's look always matches whether it responds.
 */
package com.garratra.hearing.activity;

import android.widget.CompoundButton;

import com.garratra.hearing.R;

class UserRegisterCheckListener implements CompoundButton.OnCheckedChangeListener {
    final UserRegisterActivity activity;

    UserRegisterCheckListener(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            activity.bindButton.setBackgroundResource(R.drawable.btn_radius_bg_selector);
            activity.bindButton.setClickable(true);

        } else {
            activity.bindButton.setBackgroundResource(R.drawable.btn_radius_bg_unable);
            activity.bindButton.setClickable(false);

        }
    }
}
