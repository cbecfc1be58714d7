/*
 * Shows the text before the first "--" of the chosen value as the product brand, then calls
 * updateModelText(0), which the product pickers share.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class ProductBrandSelectListener implements ListPopup.ItemSelectListener {
    final MyUserInfoActivity owner;

    ProductBrandSelectListener(MyUserInfoActivity m) {
        owner = m;
    }

    @Override
    public void onSelected(String value) {
        String[] temp = value.split("--");
        String productBrand = temp[0];
        owner.productBrandText.setText(productBrand);

        owner.updateModelText(0);

    }
}
