package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class FamilyCochleaModelSelectListener implements ListPopup.ItemSelectListener {
    final MyFamilyAddActivity owner;

    FamilyCochleaModelSelectListener(MyFamilyAddActivity m) {
        owner = m;
    }

    @Override
    public void onSelected(String value) {
        String[] temp = value.split("--");
        String series = temp[0];
        owner.cochleaModelText.setText(series);

        owner.fillModelName(1);
    }
}
