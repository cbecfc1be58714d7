/*
 * Keeps the text before the first "--" of the chosen value, shows it as the cochlea brand, and
 * calls fillModelName(1).
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class FamilyCochleaBrandSelectListener implements ListPopup.ItemSelectListener {
    final MyFamilyAddActivity owner;

    FamilyCochleaBrandSelectListener(MyFamilyAddActivity m){
        owner = m;
    }

    @Override
    public void onSelected(String value) {
        String[] parts = value.split("--");
        String cochleaBrand = parts[0];
        owner.cochleaBrandText.setText(cochleaBrand);

        owner.fillModelName(1);
    }
}
