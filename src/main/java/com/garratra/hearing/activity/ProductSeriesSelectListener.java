/*
 * Shows the text before the first "--" of the chosen value as the product series, then calls
 * updateModelText(0), like the product brand picker.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class ProductSeriesSelectListener implements ListPopup.ItemSelectListener {
    final MyUserInfoActivity owner;

    ProductSeriesSelectListener(MyUserInfoActivity m) {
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
