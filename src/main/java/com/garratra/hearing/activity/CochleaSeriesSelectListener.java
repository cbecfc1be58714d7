/*
 * Shows the text before the first "--" of the chosen value as the cochlea series, then calls
 * updateModelText(1), like the other cochlea pickers.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class CochleaSeriesSelectListener implements ListPopup.ItemSelectListener {
    final MyUserInfoActivity owner;

    CochleaSeriesSelectListener(MyUserInfoActivity m) {
        owner = m;
    }

    @Override
    public void onSelected(String value) {
        String[] parts = value.split("--");
        String series = parts[0];
        owner.cochleaSeriesText.setText(series);

        owner.updateModelText(1);
    }
}
