/*
 * Splits a "name--id" choice, showing the name and storing the id in a second view. For example
 * "B--15" gives "B" and "15". A value without "--" throws on [1].
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class ProductBrandFilterListener implements ListPopup.ItemSelectListener {
	final HearingProductActivity activity;

    ProductBrandFilterListener(HearingProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String string) {
        String name = string.split("--")[0];
        String id = string.split("--")[1];

        activity.brandName.setText(name);
        activity.brandId.setText(id);
    }
}
