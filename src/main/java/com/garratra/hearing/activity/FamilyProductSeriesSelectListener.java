package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class FamilyProductSeriesSelectListener implements ListPopup.ItemSelectListener {
    final MyFamilyAddActivity owner;

    FamilyProductSeriesSelectListener(MyFamilyAddActivity m){
        owner = m;
    }

    @Override
    public void onSelected(String value) {
        String[] temp = value.split("--");
        String series = temp[0];
        owner.seriesText.setText(series);

        owner.fillModelName(0);
    }
}
