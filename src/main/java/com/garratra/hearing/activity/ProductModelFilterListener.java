/*
 * Splits a "name--id" choice, storing the id in modelId and showing the name in modelName. A value
 * lacking "--" throws on index 1.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class ProductModelFilterListener implements ListPopup.ItemSelectListener {
	final HearingProductActivity activity;

    ProductModelFilterListener(HearingProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String string) {
        String name = string.split("--")[0];
        String id = string.split("--")[1];

        activity.modelId.setText(id);
        activity.modelName.setText(name);
    }
}
