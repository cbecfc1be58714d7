/*
 * Shows the text before the first "--" of the chosen value as the product brand, then calls
 * fillModelName(0), which the three product pickers share.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class FamilyProductBrandSelectListener implements ListPopup.ItemSelectListener {
    final MyFamilyAddActivity owner;

    FamilyProductBrandSelectListener(MyFamilyAddActivity m){
        owner = m;
    }

    @Override
    public void onSelected(String value) {
        String[] parts = value.split("--");
        String productBrand = parts[0];
        owner.brandText.setText(productBrand);

        owner.fillModelName(0);

    }
}
