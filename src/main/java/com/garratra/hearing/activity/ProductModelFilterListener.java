package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class ProductModelFilterListener implements ListPopup.ItemSelectListener {
	final HearingProductActivity activity;

    ProductModelFilterListener(HearingProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String string) {
        String sub0 = string.split("--")[0];
        String sub1 = string.split("--")[1];

        activity.modelId.setText(sub1);
        activity.modelName.setText(sub0);
    }
}
