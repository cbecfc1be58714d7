package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class FamilyProductModelSelectListener implements ListPopup.ItemSelectListener {
    final MyFamilyAddActivity owner;

    FamilyProductModelSelectListener(MyFamilyAddActivity m){
        owner = m;
    }

    @Override
    public void onSelected(String value) {
        String[] temp = value.split("--");
        String modelName = temp[0];
        owner.modelText.setText(modelName);

        owner.fillModelName(0);
    }
}
