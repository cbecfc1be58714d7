/*
 * Shows the text before the first "--" of the chosen value as the product series, then calls
 * fillModelName(0), as the brand and model pickers do.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class FamilyProductSeriesSelectListener implements ListPopup.ItemSelectListener {
    final MyFamilyAddActivity owner;

    FamilyProductSeriesSelectListener(MyFamilyAddActivity m){
        owner = m;
    }

    @Override
    public void onSelected(String value) {
        String[] parts = value.split("--");
        String series = parts[0];
        owner.seriesText.setText(series);

        owner.fillModelName(0);
    }
}
