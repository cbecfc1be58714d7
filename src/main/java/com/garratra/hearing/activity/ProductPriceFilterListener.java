/*
 * Shows only the text before the first "--" as the price filter. Unlike the other filters no id is
 * read, so a value without "--" still works.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class ProductPriceFilterListener implements ListPopup.ItemSelectListener {
	final HearingProductActivity activity;

    ProductPriceFilterListener(HearingProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String string) {
        String name = string.split("--")[0];

        activity.priceName.setText(name);
    }
}
