/*
 * Shows the text before the first "--" as the cochlea series (for example "S--3" shows "S"), then
 * calls fillModelName(1).
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class FamilyCochleaSeriesSelectListener implements ListPopup.ItemSelectListener {
    final MyFamilyAddActivity owner;

    FamilyCochleaSeriesSelectListener(MyFamilyAddActivity m) {
        owner = m;
    }

    @Override
    public void onSelected(String value) {
        String[] parts = value.split("--");
        String series = parts[0];
        owner.cochleaSeriesText.setText(series);

        owner.fillModelName(1);
    }
}
