/*
 * Shows the text before the first "--" of the chosen value as the cochlea model, then calls
 * fillModelName(1), as the other cochlea pickers do.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class FamilyCochleaModelSelectListener implements ListPopup.ItemSelectListener {
    final MyFamilyAddActivity owner;

    FamilyCochleaModelSelectListener(MyFamilyAddActivity m) {
        owner = m;
    }

    @Override
    public void onSelected(String value) {
        String[] parts = value.split("--");
        String model = parts[0];
        owner.cochleaModelText.setText(model);

        owner.fillModelName(1);
    }
}
