package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class CochleaModelSelectListener implements ListPopup.ItemSelectListener {
    final MyUserInfoActivity owner;

    CochleaModelSelectListener(MyUserInfoActivity m) {
        owner = m;
    }

    @Override
    public void onSelected(String value) {
        String[] temp = value.split("--");
        String series = temp[0];
        owner.cochleaModelText.setText(series);

        owner.updateModelText(1);
    }
}
