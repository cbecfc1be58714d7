package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class FamilyRelationPickListener2 implements ListPopup.ItemSelectListener {
    final MyFamilyAddActivity owner;

    FamilyRelationPickListener2(MyFamilyAddActivity m) {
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
