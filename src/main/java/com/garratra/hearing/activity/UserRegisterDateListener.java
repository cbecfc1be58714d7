/*
 * Stores the picked birth date on the registration screen as an eight-digit yyyyMMdd string, with
 * year, month and day zero-padded, and shows that same string in the age field. SimpleDateFormat
 * formats the date in the device's default time zone.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.view.pickerview.DatePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

class UserRegisterDateListener implements DatePicker.OnTimePickedListener {

    final UserRegisterActivity activity;
    UserRegisterDateListener(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimePicked(Date date) {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        activity.birthday = dateFormat.format(date);
        activity.ageText.setText(activity.birthday);
    }
}
