package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class UserAddressPickListener4 implements ListPopup.ItemSelectListener {
    final MyUserInfoActivity owner;

    UserAddressPickListener4(MyUserInfoActivity m) {
        owner = m;
    }

    @Override
    public void onSelected(String value) {
        String[] temp = value.split("--");
        String series = temp[0];
        owner.productSeriesText.setText(series);

        owner.updateModelText(0);
    }
}
