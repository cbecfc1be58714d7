/*
 * Splits a "name--id" choice into seriesId and seriesName. For example "S--4" stores "4" and shows
 * "S". A missing "--" throws ArrayIndexOutOfBoundsException.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class ProductSeriesFilterListener implements ListPopup.ItemSelectListener {
	final HearingProductActivity activity;

    ProductSeriesFilterListener(HearingProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String string) {
        String name = string.split("--")[0];
        String id = string.split("--")[1];

        activity.seriesId.setText(id);
        activity.seriesName.setText(name);
    }
}
