package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class FamilyCochleaSeriesSelectListener implements ListPopup.ItemSelectListener {
    final MyFamilyAddActivity owner;

    FamilyCochleaSeriesSelectListener(MyFamilyAddActivity m) {
        owner = m;
    }

    @Override
    public void onSelected(String value) {
        String[] temp = value.split("--");
        String series = temp[0];
        owner.cochleaSeriesText.setText(series);

        owner.fillModelName(1);
    }
}
