/*
 * Shows the part of the chosen popup value before the first "--" as the cochlea model (for example
 * "A--7" shows "A"), then calls updateModelText(1).
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.util.ListPopup;

class CochleaModelSelectListener implements ListPopup.ItemSelectListener {
    final MyUserInfoActivity owner;

    CochleaModelSelectListener(MyUserInfoActivity m) {
        owner = m;
    }

    @Override
    public void onSelected(String value) {
        String[] parts = value.split("--");
        String model = parts[0];
        owner.cochleaModelText.setText(model);

        owner.updateModelText(1);
    }
}
