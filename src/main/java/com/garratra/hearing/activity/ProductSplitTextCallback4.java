package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class ProductSplitTextCallback4 implements ListPopup.ItemSelectListener {
	final HearingProductActivity activity;

    ProductSplitTextCallback4(HearingProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String string) {
        String sub0 = string.split("--")[0];

        activity.priceName.setText(sub0);
    }
}
