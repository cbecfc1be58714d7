/*
 * Shows the text before the first "--" of the chosen value as the product model, then calls
 * fillModelName(0), like the other product pickers.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class FamilyProductModelSelectListener implements ListPopup.ItemSelectListener {
    final MyFamilyAddActivity owner;

    FamilyProductModelSelectListener(MyFamilyAddActivity m){
        owner = m;
    }

    @Override
    public void onSelected(String value) {
        String[] parts = value.split("--");
        String modelName = parts[0];
        owner.modelText.setText(modelName);

        owner.fillModelName(0);
    }
}
