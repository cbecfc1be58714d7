package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class ProductSeriesFilterListener implements ListPopup.ItemSelectListener {
	final HearingProductActivity activity;

    ProductSeriesFilterListener(HearingProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String string) {
        String sub0 = string.split("--")[0];
        String sub1 = string.split("--")[1];

        activity.seriesId.setText(sub1);
        activity.seriesName.setText(sub0);
    }
}
