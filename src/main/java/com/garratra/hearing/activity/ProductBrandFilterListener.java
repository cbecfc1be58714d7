package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class ProductBrandFilterListener implements ListPopup.ItemSelectListener {
	final HearingProductActivity activity;

    ProductBrandFilterListener(HearingProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String string) {
        String sub0 = string.split("--")[0];
        String sub1 = string.split("--")[1];

        activity.brandName.setText(sub0);
        activity.brandId.setText(sub1);
    }
}
