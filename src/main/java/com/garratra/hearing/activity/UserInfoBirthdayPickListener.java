/*
 * Writes the picked date into ageText as "yyyyMMdd": eight digits, the year followed by the
 * zero-padded month and day, in the device's default time zone.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.view.pickerview.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

class UserInfoBirthdayPickListener implements DatePicker.OnTimePickedListener{
    final MyUserInfoActivity owner;

    UserInfoBirthdayPickListener(MyUserInfoActivity m){
        owner = m;
    }

    @Override
    public void onTimePicked(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String dateStr = sdf.format(date);
        owner.ageText.setText(dateStr);
    }
}
